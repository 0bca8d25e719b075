// Stand-in for App Theme Helper's ThemeStore: keeps the app's theme colours in
// SharedPreferences, along with the theme version that has been configured.
package com.kabouzeid.appthemehelper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

public final class ThemeStore {

    private static final String PREFS_NAME = "theme_store";
    private static final String KEY_CONFIGURED_VERSION = "configured_version";
    private static final String KEY_PRIMARY_COLOR = "primary_color";
    private static final String KEY_ACCENT_COLOR = "accent_color";

    private final Context context;
    private final SharedPreferences.Editor editor;

    private ThemeStore(Context context) {
        this.context = context;
        this.editor = prefs(context).edit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * As in the real library: returns false the first time a version is asked about, and records
     * that version, so later calls with the same version return true.
     */
    public static boolean isConfigured(Context context, int version) {
        SharedPreferences prefs = prefs(context);
        int lastVersion = prefs.getInt(KEY_CONFIGURED_VERSION, -1);
        if (version > lastVersion) {
            prefs.edit().putInt(KEY_CONFIGURED_VERSION, version).commit();
            return false;
        }
        return true;
    }

    public static ThemeStore editTheme(Context context) {
        return new ThemeStore(context);
    }

    public ThemeStore primaryColorRes(int colorRes) {
        editor.putInt(KEY_PRIMARY_COLOR, ContextCompat.getColor(context, colorRes));
        return this;
    }

    public ThemeStore accentColorRes(int colorRes) {
        editor.putInt(KEY_ACCENT_COLOR, ContextCompat.getColor(context, colorRes));
        return this;
    }

    /** Writes the colours set on this editor, synchronously. */
    public void commit() {
        editor.commit();
    }
}
