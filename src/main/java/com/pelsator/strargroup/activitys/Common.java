/*
 * Static helpers that read and write string and boolean values in the app's default
 * SharedPreferences, fetching the preferences from the given Context on every call.
 */
package com.pelsator.strargroup.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Common {

    public static void setPreferenceString(Context context, String key, String value) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its boolean success result is
        // discarded.
        editor.commit();
    }

    public static void setPreferenceStringB(Context context, String key, boolean value) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getPreferenceString(Context context, String key, String defValue) {

        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    /**
     * Reads a boolean such as one stored by setPreferenceStringB, returning defValue when the key
     * is absent; the result is boxed into a Boolean.
     */
    public static Boolean getPreferenceStringB(Context context, String key, boolean defValue) {

        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

}
