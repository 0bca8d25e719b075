package com.lorneto.videodervidmateinstubeapp.MainAdapterData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.FolderPickerActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoViewActivity;
import com.lorneto.videodervidmateinstubeapp.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

/**
 * Video rows of adapter_all_videos, bound as SearchVideosAdapter binds them, with selection; a tap
 * without a selection plays the video with the whole list. The row menu copies or moves the video
 * to a picked folder; the owner's onActivityResult finishes it.
 */
public abstract class VideosAdapter extends SelectionAdapter<VideosAdapter.ViewHolder> {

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

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_videos, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Model_Video video = al_video.get(position);
        Glide.with(context).load(Uri.fromFile(new File(video.getStr_path())))
                .placeholder(R.drawable.all_videos_icon2)
                .into(holder.iv_image);
        holder.video_fName.setText(video.getStr_title());
        holder.video_fDuration.setText(getDuration(Long.parseLong(video.getSet_duration())));
        holder.video_fSize.setText(humanReadableByteCount(Long.parseLong(video.getStr_size())));
        bindSelection(holder.rl_select, holder.select_layout, position);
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

    static String humanReadableByteCount(long bytes) {
        double kb = (double) bytes / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        DecimalFormat dec = new DecimalFormat("0.0");
        if (gb > 1) {
            return dec.format(gb).concat(" GB");
        } else if (mb > 1) {
            return dec.format(mb).concat(" MB");
        } else if (kb > 1) {
            return dec.format(kb).concat(" KB");
        }
        return dec.format(bytes).concat(" B");
    }

    static String getDuration(long mil) {
        if (mil <= 0 || mil >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalseconds = mil / 1000;
        int seconds = (int) (totalseconds % 60);
        int minutes = (int) ((totalseconds / 60) % 60);
        int hours = (int) (totalseconds / 3600);
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image, mOtherMenu;
        FrameLayout select_layout;
        TextView video_fName, video_fDuration, video_fSize;
        RelativeLayout rl_select;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.video_img_all_Videos);
            rl_select = itemView.findViewById(R.id.mainlayout_all_Videos);
            video_fName = itemView.findViewById(R.id.video_name_all_Videos);
            video_fDuration = itemView.findViewById(R.id.video_duration_all_Videos);
            video_fSize = itemView.findViewById(R.id.size_all_Videos);
            mOtherMenu = itemView.findViewById(R.id.menu_more_Videos);
            select_layout = itemView.findViewById(R.id.selection_bg_all_video);
        }
    }
}
