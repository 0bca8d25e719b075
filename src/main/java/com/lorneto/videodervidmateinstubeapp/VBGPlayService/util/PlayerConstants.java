package com.lorneto.videodervidmateinstubeapp.VBGPlayService.util;

import android.os.Handler;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;

import java.util.ArrayList;

/**
 * State shared between the player, SongService and its notification: the list playing in the
 * background, the current item, and the handlers SongService installs while it runs.
 */
public class PlayerConstants {
    public static ArrayList<Model_Video> SONGS_LIST = new ArrayList<>();
    public static int SONG_NUMBER = 0;
    public static boolean SONG_PAUSED = true;
    public static Handler SONG_CHANGE_HANDLER;
    public static Handler PLAY_PAUSE_HANDLER;
    public static Handler PROGRESSBAR_HANDLER;
}
