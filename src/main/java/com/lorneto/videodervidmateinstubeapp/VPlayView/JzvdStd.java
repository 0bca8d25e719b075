package com.lorneto.videodervidmateinstubeapp.VPlayView;

import android.content.Context;
import android.util.AttributeSet;

import android.app.AlertDialog;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.MyApp;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoViewActivity;

import java.util.ArrayList;

/**
 * The app's player view on the JiaoZi player, with the state the player screen shares: the screen
 * playing, its playlist dialog and the list playing. The screen playing hears when a video ends.
 */
public class JzvdStd extends cn.jzvd.JzvdStd {

    public static VideoViewActivity playActivity;
    public static AlertDialog alert_Detail;
    public static ArrayList<Model_Video> allVideosList = new ArrayList<>();

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The video ended: the screen playing picks what comes next. */
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        playActivity.onVideoCompleted();
    }

    public static boolean getShuffleVideoPlay(String key) {
        return MyApp.getContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
