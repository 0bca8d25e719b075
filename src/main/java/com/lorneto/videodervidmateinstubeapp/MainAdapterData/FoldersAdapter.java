/*
 * Shows FolderMedia items in SearchVideosAdapter's row layout, putting the video count in the
 * duration field and hiding the size and row menu that video rows use. Selection comes from
 * SelectionAdapter, where bindSelection wires long press and tap. onOpen starts VideoFolder with
 * the tapped FolderMedia as the "fInVideos" extra. Every selection change calls the Folders
 * fragment's BottomMenuHandler.
 */
package com.lorneto.videodervidmateinstubeapp.MainAdapterData;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.FolderMedia;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoFolder;
import com.lorneto.videodervidmateinstubeapp.Fragment.Folders;
import com.lorneto.videodervidmateinstubeapp.R;

import java.util.ArrayList;

/**
 * Folder rows of the Folders tab: thumbnail, name and video count; a tap opens the folder.
 */
public class FoldersAdapter extends SelectionAdapter<SearchVideosAdapter.ViewHolder> {

    private final Activity activity;
    private final Folders folders;
    private final ArrayList<FolderMedia> folderData;

    public FoldersAdapter(Activity activity, Folders folders, ArrayList<FolderMedia> folderData) {
        this.activity = activity;
        this.folders = folders;
        this.folderData = folderData;
    }

    @NonNull
    @Override
    public SearchVideosAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return SearchVideosAdapter.ViewHolder.inflate(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchVideosAdapter.ViewHolder holder, int position) {
        FolderMedia folder = folderData.get(position);
        holder.showThumb(activity, folder.getPath());
        holder.video_fName.setText(folder.getVideoFolderName());
        holder.video_fDuration.setText(folder.getNoOfVideosTxt(false));
        // Both views are hidden on every bind, so no holder of this adapter shows the size or the
        // copy/move menu.
        holder.video_fSize.setVisibility(View.GONE);
        holder.mOtherMenu.setVisibility(View.GONE);
        bindSelection(holder.rl_select, holder.select_layout, position);
    }

    @Override
    protected void onOpen(int position) {
        // The whole FolderMedia object travels as an extra, so VideoFolder reads its folder from
        // the Intent, not from this list.
        activity.startActivity(new Intent(activity, VideoFolder.class).putExtra("fInVideos", folderData.get(position)));
    }

    @Override
    protected void onSelectionChanged() {
        folders.BottomMenuHandler();
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in. Changes to that list appear only after a notify
        // call on this adapter.
        return folderData.size();
    }
}
