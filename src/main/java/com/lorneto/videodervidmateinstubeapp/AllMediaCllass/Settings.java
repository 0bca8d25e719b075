/*
 * Stores one boolean player flag under a single key; the getter returns false until the setter has
 * stored a value.
 */
package com.lorneto.videodervidmateinstubeapp.AllMediaCllass;

/**
 * Player settings kept in MyApp's default preferences.
 */
public class Settings {

    private static final String AUTO_PLAY_NEXT_VIDEO = "autoplaynextvideo";

    public static boolean isautoplaynextvideo() {
        return MyApp.getDefaultPref().getBoolean(AUTO_PLAY_NEXT_VIDEO, false);
    }

    public static void setautoplaynextvideo(boolean value) {
        // apply() writes to disk in the background, but the in-memory preferences return the new
        // value at once.
        MyApp.getDefaultPref().edit().putBoolean(AUTO_PLAY_NEXT_VIDEO, value).apply();
    }
}
