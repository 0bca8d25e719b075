/*
 * Binds the video rows of one folder through VideosAdapter. The VideoFolder activity starts what
 * rows open, receives the picker result, and gets each selection change through BottomMenuHandler.
 */
package com.lorneto.videodervidmateinstubeapp.MainAdapterData;

import android.app.Activity;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoFolder;

import java.util.ArrayList;

/**
 * Rows of one folder's videos.
 */
public class FolderInVideosAdapter extends VideosAdapter {

    private final VideoFolder videoFolder;

    /**
     * The second argument becomes the base class context used for binding and preferences. The
     * third serves as owner and bottom-bar target.
     */
    public FolderInVideosAdapter(ArrayList<Model_Video> al_video, VideoFolder context, VideoFolder videoFolder) {
        super(context, al_video);
        this.videoFolder = videoFolder;
    }

    @Override
    protected Activity getOwnerActivity() {
        return videoFolder;
    }

    @Override
    protected void onSelectionChanged() {
        videoFolder.BottomMenuHandler();
    }
}
