/*
 * Drives ToastUnity and CheckPermission against a Robolectric activity the way a Unity script
 * would, printing what the shadows recorded instead of asserting it.
 */
package com.lormetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lormetra.music_player_library.CheckPermission;
import com.lormetra.toast.ToastUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Does a Unity script's part; Robolectric stands in for the device. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastUnity toast = new ToastUnity(activity);
        // The text is the "message" system property when one is set and "Now playing" otherwise;
        // the duration 1 equals Toast.LENGTH_LONG.
        toast.showToast(System.getProperty("message", "Now playing"), 1);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toast.cancelToast();
        // The shadow of the latest toast reports whether cancelToast reached that same toast.
        System.out.println("cancelled: " + shadowOf(ShadowToast.getLatestToast()).isCancelled());

        CheckPermission permission = new CheckPermission();
        System.out.println("can read audio: " + permission.canReadExternalStorage(activity));
        permission.requestStoragePermission(activity, "Audio", "Allow it in Settings.", "Settings", "Cancel");
        // This is null when no request was made, so the next line assumes requestStoragePermission
        // asked the system.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("requested: " + request.requestedPermissions[0] + ", code " + request.requestCode);
    }
}
