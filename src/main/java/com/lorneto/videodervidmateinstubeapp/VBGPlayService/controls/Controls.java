/*
 * Turns the four player buttons into messages on the handlers kept in PlayerConstants. Play and
 * pause send a string resource as the message object with what 0. Next and previous first move
 * SONG_NUMBER around the list, then send an empty message; an empty or null list makes them do
 * nothing.
 */
package com.lorneto.videodervidmateinstubeapp.VBGPlayService.controls;

import android.content.Context;
import android.os.Handler;

import com.lorneto.videodervidmateinstubeapp.R;
import com.lorneto.videodervidmateinstubeapp.VBGPlayService.util.PlayerConstants;

/**
 * Play, pause, next and previous for the background player. They message the handlers SongService
 * installs; without a running service there is no handler and nothing happens.
 */
public class Controls {

    public static void playControl(Context context) {
        sendMessage(context.getResources().getString(R.string.play));
    }

    public static void pauseControl(Context context) {
        sendMessage(context.getResources().getString(R.string.pause));
    }

    public static void nextControl(Context context) {
        changeSong(1);
    }

    public static void previousControl(Context context) {
        changeSong(-1);
    }

    private static void sendMessage(String message) {
        Handler handler = PlayerConstants.PLAY_PAUSE_HANDLER;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, message));
        }
    }

    private static void changeSong(int step) {
        Handler handler = PlayerConstants.SONG_CHANGE_HANDLER;
        int size = PlayerConstants.SONGS_LIST == null ? 0 : PlayerConstants.SONGS_LIST.size();
        if (handler == null || size == 0) {
            return;
        }
        // Adding size before the modulo keeps the index non-negative. With 3 songs, previous from
        // 0 gives (0 - 1 + 3) % 3 = 2, and next from 2 gives (2 + 1 + 3) % 3 = 0.
        PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER + step + size) % size;
        handler.sendMessage(handler.obtainMessage());
    }
}
