/*
 * Runs PermissionUtil.checkPermission four times on CAMERA, changing the stored and platform state
 * between calls, and records which listener method each call chose, so the final list shows both
 * the order of outcomes and that each call fires exactly one callback.
 */
package com.lormetra.music_player_library;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void eachCheckCallsExactlyOneListenerMethod() {
        check();
        // The first call stores false for the key CAMERA in the "PERMISSION" preferences, marking
        // the first ask as done.
        assertFalse(activity.getSharedPreferences("PERMISSION", Context.MODE_PRIVATE).getBoolean(CAMERA, true));
        // The permission is not granted, not asked for the first time and has no rationale due, so
        // this call reports permanently denied.
        check();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        check();
        // Granting wins even though the rationale flag is still set.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        check();
        assertEquals(List.of("shouldAsk", "permanentlyDenied", "previouslyDenied", "granted"), calls);
    }

    private void check() {
        PermissionUtil.checkPermission(activity, CAMERA, new PermissionUtil.PermissionAskListener() {
            @Override
            public void onPermissionGranted() {
                calls.add("granted");
            }

            @Override
            public void onPermissionShouldAsk() {
                calls.add("shouldAsk");
            }

            @Override
            public void onPermissionPreviouslyDenied() {
                calls.add("previouslyDenied");
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                calls.add("permanentlyDenied");
            }
        });
    }
}
