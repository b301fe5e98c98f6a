/*
 * Sorts a permission's state into exactly one of four listener callbacks. A granted permission
 * gives onPermissionGranted. If it is not granted, a pending rationale gives
 * onPermissionPreviouslyDenied. Otherwise a stored first-time flag decides between a first ask and
 * a permanent denial. The context must be an Activity because of the cast.
 */
package com.lormetra.music_player_library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {

    private static boolean shouldAskPermission(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static void checkPermission(Context context, String permission, PermissionAskListener listener) {
        if (shouldAskPermission(context, permission)) {
            // The cast throws ClassCastException for a non-Activity context; the rationale call
            // returns true after a denial the user can still reverse.
            if (((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                listener.onPermissionPreviouslyDenied();
            }
            else {
                if (PreferenceUtil.isFirstTimeAskingPermission(context, permission)) {
                    // The flag is cleared before asking, so if a later call finds the permission
                    // denied with no rationale, it reports a permanent denial.
                    PreferenceUtil.firstTimeAskingPermission(context, permission, false);
                    listener.onPermissionShouldAsk();
                } else {
                    listener.onPermissionPermanentlyDenied();
                }
            }
        } else {
            listener.onPermissionGranted();
        }
    }

    // Callback - to notify the result
    public interface PermissionAskListener {

        void onPermissionGranted();

        void onPermissionShouldAsk();

        void onPermissionPreviouslyDenied();

        void onPermissionPermanentlyDenied();

    }
}
