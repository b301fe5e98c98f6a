/*
 * Checks CheckPermission under Robolectric: which permission counts as "can read" at each SDK
 * level, and how requestStoragePermission picks between asking the system, asking again after a
 * rationale, doing nothing once granted, and showing a Settings dialog once the permission is
 * marked as already asked with no rationale. The tests read the shadows of the activity, the
 * package manager and the alert dialogs to see which path ran.
 */
package com.lormetra.music_player_library;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CheckPermissionTest {

    /**
     * JUnit creates a new test instance for each test method, so every test starts from a fresh
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final CheckPermission checkPermission = new CheckPermission();

    @Test
    public void canReadExternalStorageChecksThePlatformsAudioPermission() {
        // At the runner's default SDK, granting only READ_EXTERNAL_STORAGE is not enough;
        // READ_MEDIA_AUDIO decides the result.
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        assertFalse(checkPermission.canReadExternalStorage(activity));
        shadowOf(activity.getApplication()).grantPermissions(READ_MEDIA_AUDIO);
        assertTrue(checkPermission.canReadExternalStorage(activity));

        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            // READ_MEDIA_AUDIO is still granted here, so the false result shows that at SDK 32
            // only the legacy storage permission is checked.
            shadowOf(activity.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE);
            assertFalse(checkPermission.canReadExternalStorage(activity));
            shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
            assertTrue(checkPermission.canReadExternalStorage(activity));
        } finally {
            // The finally block puts SDK_INT back to 35 even when an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void requestAsksOnceThenAgainAfterRationaleAndNothingWhenGranted() {
        request();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(READ_MEDIA_AUDIO, asked.requestedPermissions[0]);
        // The first request asks for READ_MEDIA_AUDIO with request code 1 and records in
        // PreferenceUtil that the first ask is over.
        assertFalse(PreferenceUtil.isFirstTimeAskingPermission(activity, READ_MEDIA_AUDIO));

        // With a rationale due, the request goes to the system again and produces a new request
        // object rather than a dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_MEDIA_AUDIO, true);
        request();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(asked, again);
        assertEquals(1, again.requestCode);

        shadowOf(activity.getApplication()).grantPermissions(READ_MEDIA_AUDIO);
        request();
        // Once the permission is granted, no new request is recorded and no dialog appears.
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void permanentlyDeniedShowsDialogWhosePositiveButtonAloneOpensSettings() {
        // Marking the permission as already asked while no rationale is due takes the
        // permanently-denied path, which shows a dialog instead of a system request.
        PreferenceUtil.firstTimeAskingPermission(activity, READ_MEDIA_AUDIO, false);
        request();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Title", shadowOf(dialog).getTitle());
        assertEquals("Message", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the queued click handling and dismissal before the checks
        // that follow.
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button only dismisses the dialog; it starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());

        request();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The positive button opens this app's details page in Settings through a "package:" URI.
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        assertFalse(dialog.isShowing());
    }

    private void request() {
        checkPermission.requestStoragePermission(activity, "Title", "Message", "Settings", "Cancel");
    }
}
