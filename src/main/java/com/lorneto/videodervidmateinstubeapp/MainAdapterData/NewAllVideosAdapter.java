/*
 * Binds video rows for the VideoAllData screen through VideosAdapter. That activity starts what
 * rows open, receives the folder picker result through the default startFolderPicker, and updates
 * its bottom bar via BottomMenuHandler on each selection change.
 */
package com.lorneto.videodervidmateinstubeapp.MainAdapterData;

import android.app.Activity;
import android.content.Context;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoAllData;

import java.util.ArrayList;

/**
 * Rows of the screen that picks videos to hide.
 */
public class NewAllVideosAdapter extends VideosAdapter {

    private final VideoAllData videoAllData;

    public NewAllVideosAdapter(Context context, ArrayList<Model_Video> al_video, VideoAllData videoAllData) {
        super(context, al_video);
        this.videoAllData = videoAllData;
    }

    @Override
    protected Activity getOwnerActivity() {
        return videoAllData;
    }

    @Override
    protected void onSelectionChanged() {
        videoAllData.BottomMenuHandler();
    }
}
