package com.lorneto.videodervidmateinstubeapp.MainAdapterData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.FolderPickerActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoViewActivity;
import com.lorneto.videodervidmateinstubeapp.R;

import java.util.ArrayList;

/**
 * Video rows of adapter_all_videos, bound with SearchVideosAdapter's holder and formats, with
 * selection; a tap without a selection plays the video with the whole list. The row menu copies or moves the video
 * to a picked folder; the owner's onActivityResult finishes it.
 */
public abstract class VideosAdapter extends SelectionAdapter<SearchVideosAdapter.ViewHolder> {

    static final int PICK_FOLDER = 11;

    protected final Context context;
    protected final ArrayList<Model_Video> al_video;

    protected VideosAdapter(Context context, ArrayList<Model_Video> al_video) {
        this.context = context;
        this.al_video = al_video;
    }

    /** The screen that lists the rows and starts what they open. */
    protected abstract Activity getOwnerActivity();

    /** Starts the folder picker from the owner whose onActivityResult reads its result. */
    protected void startFolderPicker(Intent intent) {
        getOwnerActivity().startActivityForResult(intent, PICK_FOLDER);
    }

    /** Whether rows offer Copy to / Move to, which only an owner with that onActivityResult finishes. */
    protected boolean offersCopyMove() {
        return true;
    }

    @NonNull
    @Override
    public SearchVideosAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return SearchVideosAdapter.ViewHolder.inflate(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchVideosAdapter.ViewHolder holder, int position) {
        Model_Video video = al_video.get(position);
        holder.showThumb(context, video.getStr_path());
        holder.video_fName.setText(video.getStr_title());
        holder.video_fDuration.setText(SearchVideosAdapter.getDuration(Long.parseLong(video.getStr_duration())));
        holder.video_fSize.setText(SearchVideosAdapter.humanReadableByteCount(Long.parseLong(video.getStr_size())));
        bindSelection(holder.rl_select, holder.select_layout, position);
        holder.mOtherMenu.setVisibility(offersCopyMove() ? View.VISIBLE : View.GONE);
        holder.mOtherMenu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(v.getContext(), v);
            popup.inflate(R.menu.popup_copy_move);
            popup.setOnMenuItemClickListener(item -> {
                // "arryIndex" and "ischeck" (true = copy, false = move) tell the owner's
                // onActivityResult what to do with the picked folder.
                context.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE).edit()
                        .putInt("arryIndex", position)
                        .putBoolean("ischeck", item.getItemId() == R.id.popup_copy).commit();
                startFolderPicker(new Intent(getOwnerActivity(), FolderPickerActivity.class));
                return true;
            });
            popup.show();
        });
    }

    @Override
    protected void onOpen(int position) {
        context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit().putBoolean("shufflevideoplay", false).commit();
        Intent intent = new Intent(getOwnerActivity(), VideoViewActivity.class);
        intent.putExtra("videoItem", al_video.get(position).getStr_path());
        intent.putExtra("videoList", al_video);
        intent.putExtra("posss", position);
        getOwnerActivity().startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }
}
