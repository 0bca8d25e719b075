/*
 * Static getters and setters over two private preference files. The four int get/save pairs all
 * use "ConnectPreferences" with identical code, so they share one key space and differ only in
 * name; a value saved through saveAllVideos is read back by getAllfolder when given the same key.
 * The passcode and security entries use fixed keys in a separate file. Nothing is cached: each
 * call looks up its preferences file by name.
 */
package com.lorneto.videodervidmateinstubeapp.DataHideMAinn;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SettingPreferences {
//////////All Videos Preferences

    public static int getAllVideos(Context c, String key) {
        // Every int get and save writes the key, and on save the value, to the error log.
        Log.e("Utils", "Get:" + key);
        SharedPreferences prefs = c.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        // Missing keys read as 0, so callers cannot tell an unsaved entry from a saved 0.
        return prefs.getInt(key, 0);
    }

    public static void saveAllVideos(Context c, String key, int value) {
        Log.e("Utils", "Saving:" + key + ":" + value);
        SharedPreferences prefs = c.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit() blocks until the write has reached disk.
        editor.commit();

    }

    ///Status Downloader Videos
    public static int getWPStatusDVideos(Context c, String key) {
        Log.e("Utils", "Get:" + key);
        SharedPreferences prefs = c.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static void saveWPStatusDVideos(Context c, String key, int value) {
        Log.e("Utils", "Saving:" + key + ":" + value);
        SharedPreferences prefs = c.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();

    }



    ///////For AllFolders Screen
    public static int getAllfolder(Context c, String key) {
        Log.e("Utils", "Get:" + key);
        SharedPreferences prefs = c.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static void saveAllFolder(Context c, String key, int value) {
        Log.e("Utils", "Saving:" + key + ":" + value);
        SharedPreferences prefs = c.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();

    }

    ///For Folder In An all Videos Screen
    public static int getFolderInAllvideos(Context c, String key) {
        Log.e("Utils", "Get:" + key);
        SharedPreferences prefs = c.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static void saveFolderInAllvideos(Context c, String key, int value) {
        Log.e("Utils", "Saving:" + key + ":" + value);
        SharedPreferences prefs = c.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();

    }


    //for the passcode
    public static void savepasscode(Context c, String passcode) {
        // Passcode and security entries live in "MY_PREFS".
        // apply() writes in the background, but a getter called right after still sees the new
        // value in memory.
        SharedPreferences prefs = c.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Fixed key "Passcode"; saving again overwrites the previous value.
        editor.putString("Passcode", passcode);
        editor.apply();
    }

    public static String getpasscode(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Returns null until savepasscode has run.
        return prefs.getString("Passcode", null);
    }


    //for saving the security answer
    public static void savesecurityanswer(Context c, String answer) {
        SharedPreferences prefs = c.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SecurityAnswer", answer);
        editor.apply();
    }

    public static void savesecurityquestionNumber(Context c, Integer questionNumber) {
        SharedPreferences prefs = c.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // putInt takes an int, so passing a null questionNumber throws NullPointerException when
        // it is unboxed.
        editor.putInt("SecurityQuestionNumber", questionNumber);
        editor.apply();
    }

    public static Integer getsecurityquestionNumber(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Defaults to question 1 when none was saved, unlike the answer, which defaults to null;
        // the int is boxed on return.
        return prefs.getInt("SecurityQuestionNumber", 1);
    }

    public static String getsecurityanswer(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Returns null until savesecurityanswer has run.
        return prefs.getString("SecurityAnswer", null);
    }


}
