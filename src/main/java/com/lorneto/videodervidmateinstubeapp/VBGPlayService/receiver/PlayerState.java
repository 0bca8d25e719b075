package com.lorneto.videodervidmateinstubeapp.VBGPlayService.receiver;

/**
 * Static player flags shared across classes; SongService.onDestroy resets playing.
 */
public class PlayerState {
    public static Boolean playing = false;  // Whenever audio is playin this changes to true else always false
    public static boolean pause = false; //Whenever Audio pause this changes to true else always false
}
