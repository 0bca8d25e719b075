/*
 * Binds the Videos tab rows through VideosAdapter with the AllVideos fragment as owner. Its
 * activity starts what rows open, it receives the folder picker result, and each selection change
 * calls its BottomMenuHandler.
 */
package com.lorneto.videodervidmateinstubeapp.MainAdapterData;

import android.app.Activity;
import android.content.Intent;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.Fragment.AllVideos;

import java.util.ArrayList;

/**
 * Rows of the Videos tab.
 */
public class AllVideosAdapter extends VideosAdapter {

    private final AllVideos allVideos;

    /**
     * Every open, picker start and selection change goes through this fragment, so it must stay
     * attached while the adapter is in use.
     */
    public AllVideosAdapter(Activity activity, ArrayList<Model_Video> al_video, AllVideos allVideos) {
        super(activity, al_video);
        this.allVideos = allVideos;
    }

    @Override
    protected Activity getOwnerActivity() {
        return allVideos.getActivity();
    }

    /** From the fragment, so AllVideos.onActivityResult finishes the copy or move. */
    @Override
    protected void startFolderPicker(Intent intent) {
        allVideos.startActivityForResult(intent, PICK_FOLDER);
    }

    @Override
    protected void onSelectionChanged() {
        allVideos.BottomMenuHandler();
    }
}
