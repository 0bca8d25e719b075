/*
 * Binds the status download rows through VideosAdapter with WSDownload as owner. That activity
 * starts what rows open, receives the folder picker result, and refreshes its bottom bar through
 * BottomMenuHandler on each selection change.
 */
package com.lorneto.videodervidmateinstubeapp.MainAdapterData;

import android.app.Activity;
import android.content.Context;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.WSDownload;

import java.util.ArrayList;

/**
 * Rows of the status downloads list.
 */
public class WPStatusDAdapter extends VideosAdapter {

    private final WSDownload wsDownload;

    public WPStatusDAdapter(Context context, ArrayList<Model_Video> al_video, WSDownload wsDownload) {
        super(context, al_video);
        this.wsDownload = wsDownload;
    }

    @Override
    protected Activity getOwnerActivity() {
        return wsDownload;
    }

    @Override
    protected void onSelectionChanged() {
        wsDownload.BottomMenuHandler();
    }
}
