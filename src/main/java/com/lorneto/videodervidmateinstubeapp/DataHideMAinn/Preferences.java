/*
 * Stores and reads string lists as JSON text in the private "Preferenc" preferences, one list per
 * key.
 */
package com.lorneto.videodervidmateinstubeapp.DataHideMAinn;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Keeps string lists in the "Preferenc" preferences, each list stored as JSON under its key.
 */
public class Preferences {

    private final SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences("Preferenc", Context.MODE_PRIVATE);
    }

    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new Gson().fromJson(preferences.getString(key, null), new TypeToken<ArrayList<String>>() {}.getType());
        // A missing key gives a null string, which Gson turns into null, so the caller gets an
        // empty list instead.
        return list == null ? new ArrayList<>() : list;
    }

    public void putListString(String key, ArrayList<String> list) {
        // commit writes synchronously, so the list is stored before this method returns.
        preferences.edit().putString(key, new Gson().toJson(list)).commit();
    }
}
