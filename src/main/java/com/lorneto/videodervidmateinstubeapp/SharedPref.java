package com.lorneto.videodervidmateinstubeapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small counters kept in the "SharedPref" preferences; "Ads" counts the ad steps taken.
 */
public class SharedPref {

    private final SharedPreferences preferences;

    public SharedPref(Context context) {
        preferences = context.getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
    }

    public int LoadInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void SaveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
