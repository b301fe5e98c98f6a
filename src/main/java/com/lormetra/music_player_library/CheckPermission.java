/*
 * Chooses the audio-read permission that fits the running Android version, reports whether it is
 * granted, and runs a request flow for it. requestStoragePermission passes the permission to
 * PermissionUtil.checkPermission. The resulting callback either does nothing when the permission
 * is granted, or calls the system request with REQUEST_CODE, or, when the permission counts as
 * permanently denied, shows a dialog that can open this app's settings page. The outcome of the
 * system request is delivered to the activity's own result callback, not handled here.
 */
package com.lormetra.music_player_library;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

public class CheckPermission {

    protected final String PERMISSION_READ_MEDIA_AUDIO = Manifest.permission.READ_MEDIA_AUDIO;

    protected final String PERMISSION_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Passed with each system request so the activity's result callback can tell this request
     * apart from others.
     */
    protected final int REQUEST_CODE = 1;

    public CheckPermission() {}

    private String getPermission() {
        // API 33 (TIRAMISU) and later use the media-specific audio permission, older versions the
        // storage one; both the check and the request call this, so they always use the same
        // permission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PERMISSION_READ_MEDIA_AUDIO : PERMISSION_EXTERNAL_STORAGE;
    }

    public boolean canReadExternalStorage(Context context) {
        return ActivityCompat.checkSelfPermission(context, getPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The four dialog strings are used only on the permanently-denied path.
     */
    public void requestStoragePermission(Activity activity, String title, String msg, String positive, String negative) {
        PermissionUtil.checkPermission(activity, getPermission(), new PermissionUtil.PermissionAskListener() {
            @Override
            public void onPermissionGranted() {}

            @Override
            public void onPermissionShouldAsk() {
                ActivityCompat.requestPermissions(activity, new String[]{ getPermission()}, REQUEST_CODE);
            }

            @Override
            public void onPermissionPreviouslyDenied() {
                ActivityCompat.requestPermissions(activity, new String[]{ getPermission()}, REQUEST_CODE);
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                showAlertDialog(activity, title, msg, positive, negative);
            }
        });
    }

    private void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the settings screen at this app's own details page, where the
        // user can grant the permission by hand.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    private void showAlertDialog(Context context, String title, String message, String positive, String negative) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // Not cancelable, so back presses and outside taps do nothing and the user must pick one
        // of the two buttons.
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(positive, (dialogInterface, i) -> {
            openSettings(context);
            dialogInterface.dismiss();
        });
        dialog.setNegativeButton(negative, (dialogInterface, i) -> dialogInterface.dismiss());
        dialog.create().show();
    }

}
