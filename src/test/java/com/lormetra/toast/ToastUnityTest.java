/*
 * Checks that ToastUnity shows toasts with the given text and duration and that cancelToast acts
 * only on the most recently shown toast, including when it is called before any toast exists.
 */
package com.lormetra.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUnityTest {

    private final ToastUnity toastUnity = new ToastUnity(Robolectric.buildActivity(Activity.class).setup().get());

    @Test
    public void cancelToastCancelsOnlyTheLatestToast() {
        // Cancelling before any toast has been shown must not throw.
        toastUnity.cancelToast();
        toastUnity.showToast("First", Toast.LENGTH_SHORT);
        Toast first = ShadowToast.getLatestToast();
        toastUnity.showToast("Now playing", Toast.LENGTH_LONG);
        Toast latest = ShadowToast.getLatestToast();
        assertEquals("Now playing", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, latest.getDuration());

        toastUnity.cancelToast();
        assertTrue(shadowOf(latest).isCancelled());
        // Only the latest toast is tracked, so the earlier one is left uncancelled.
        assertFalse(shadowOf(first).isCancelled());
        // A second cancel on an already cancelled toast must not throw either.
        toastUnity.cancelToast();
    }
}
