/*
 * Saves and reads strings in the private "photogallerydata" preferences file through two static
 * helpers; the instance constructor only keeps a Context, and neither helper uses it.
 */
package com.lorneto.videodervidmateinstubeapp.DataHideMAinn;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPreferenceManager {
    public Context context;

    public static void SaveStringData(Context appContext, String key, String value) {
        SharedPreferences LoginDetailspreferences = appContext.getSharedPreferences("photogallerydata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = LoginDetailspreferences.edit();
        editor.putString(key, value);
        // commit() writes to disk synchronously on the calling thread before returning.
        editor.commit();
    }

    public static String GetStringData(Context context, String key) {
        SharedPreferences LoginDetailspreferences = context.getSharedPreferences("photogallerydata", Context.MODE_PRIVATE);
        // Returns null when the key was never saved.
        return LoginDetailspreferences.getString(key, null);
    }

    public LoginPreferenceManager(Context context) {
        this.context = context;
    }

}
