/*
 * Keeps one "first time asking" boolean per permission string in a private preferences file;
 * apply() writes it asynchronously.
 */
package com.lormetra.music_player_library;

import android.content.Context;

public class PreferenceUtil {

    private static final String PREFS_FILE_NAME = "PERMISSION";

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(permission, isFirstTime).apply();
    }

    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        // A key that was never written reads as true, so a permission that has never been asked
        // counts as a first ask.
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(permission, true);
    }

}
