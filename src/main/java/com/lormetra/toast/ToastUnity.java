package com.lormetra.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Keeps only the latest toast, so cancelToast can dismiss it; a new showToast replaces the
 * reference without cancelling the earlier toast.
 */
public class ToastUnity {
    private final Context context;
    private Toast toast;

    public ToastUnity(Context context) {
        this.context = context;
    }

    public void showToast(String message, int duration) {
        toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Clearing the field makes later cancel calls do nothing until the next show.
            toast = null;
        }
    }
}
