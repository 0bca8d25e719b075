/*
 * Feeds a RecyclerView with search results: each Model_Video becomes a row showing its thumbnail,
 * title, formatted duration and formatted size. onBindViewHolder fills the row through the
 * ViewHolder's inflate and showThumb helpers and the static formatters getDuration and
 * humanReadableByteCount. setFilter swaps in a fresh copy of the result list. Tapping a row writes
 * a shuffle flag to shared preferences, then opens VideoViewActivity with the tapped path, the
 * whole list and the tapped position.
 */
package com.lorneto.videodervidmateinstubeapp.MainAdapterData;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoSearchActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoViewActivity;
import com.lorneto.videodervidmateinstubeapp.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class SearchVideosAdapter extends RecyclerView.Adapter<SearchVideosAdapter.ViewHolder> {

    /**
     * Current rows; replaced rather than edited by setFilter, and passed whole to the player on a
     * tap.
     */
    ArrayList<Model_Video> al_video;
    Context context;
    VideoSearchActivity activity;

    /**
     * context serves preferences, Glide and the Intent; activity is only used to start the player.
     */
    public SearchVideosAdapter(Context videoSearchActivity, ArrayList<Model_Video> al_video, VideoSearchActivity activity) {
        this.al_video = al_video;
        this.context = videoSearchActivity;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.inflate(parent);
    }

    /**
     * Copies newlist into a new list, so later edits to the caller's list do not reach the adapter
     * until setFilter runs again; every row is then rebound.
     */
    public void setFilter(ArrayList<Model_Video> newlist) {
        al_video = new ArrayList<>();
        al_video.addAll(newlist);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.showThumb(context, al_video.get(position).getStr_path());

        holder.video_fName.setText(al_video.get(position).getStr_title());

        // Duration and size are stored as strings; Long.parseLong throws NumberFormatException
        // unless each is a plain decimal integer.
        holder.video_fDuration.setText(getDuration(Long.parseLong(al_video.get(position).getStr_duration())));

        holder.video_fSize.setText(humanReadableByteCount(Long.parseLong(al_video.get(position).getStr_size())));

        holder.select_layout.setVisibility(View.GONE);
        holder.select_layout.setVisibility(View.GONE);

        // The listener captures position from this bind and sends that index to the player.
        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored before the activity starts; the extras keys videoItem,
                // videoList and posss are the names the receiving activity must read.
                setShuffleVideoPlay("shufflevideoplay", false);
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("videoItem", al_video.get(position).getStr_path());
                intent.putExtra("videoList", al_video);
                intent.putExtra("posss", position);
                activity.startActivity(intent);
            }
        });
        holder.mOtherMenu.setVisibility(View.GONE);
    }

    /**
     * Writes one boolean into the private preferences file PROJECT_NAME; commit stores it
     * synchronously on the calling thread and its success result is ignored.
     */
    public void setShuffleVideoPlay(String key, boolean value) {
        SharedPreferences mSharePref = context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Picks the largest unit whose value is strictly above 1 and prints one decimal, e.g.
     * 1,572,864 bytes gives 1.5 MB. Because the test is strict, exactly 1024 bytes stays in the
     * byte branch as 1024.0 B, and 1,048,576 bytes prints 1024.0 KB.
     */
    static String humanReadableByteCount(long bytes) {
        double kb = (double) bytes / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        double tb = gb / 1024.0;
        DecimalFormat dec = new DecimalFormat("0.0");
        if (tb > 1) {
            return dec.format(tb).concat(" TB");
        } else if (gb > 1) {
            return dec.format(gb).concat(" GB");
        } else if (mb > 1) {
            return dec.format(mb).concat(" MB");
        } else if (kb > 1) {
            return dec.format(kb).concat(" KB");
        } else {
            return dec.format(bytes).concat(" B");
        }
    }

    /**
     * Turns milliseconds into h:mm:ss, or mm:ss when under an hour; e.g. 3,725,000 ms is 3725 s,
     * giving 1:02:05, and 125,000 ms gives 02:05. Zero, negative values and anything of 24 hours
     * or more all return 00:00.
     */
    static String getDuration(long mil) {
        if (mil > 0 && mil < 24 * 60 * 60 * 1000) {
            long totalseconds = mil / 1000;
            int seconds = (int) (totalseconds % 60);
            int minutes = (int) ((totalseconds / 60) % 60);
            int hours = (int) (totalseconds / 3600);
            // A fresh Formatter per call, since format appends to its builder and reused text
            // would accumulate.
            Formatter mFormatter = new Formatter(new StringBuilder(), Locale.getDefault());
            return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
        } else {
            return "00:00";
        }
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }

    /**
     * Looks up the row's views once per inflated row so each bind can reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image, mOtherMenu;
        FrameLayout select_layout;
        TextView video_fName, video_fDuration, video_fSize;
        View mPopMenu;
        RelativeLayout rl_select;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.video_img_all_Videos);
            rl_select = itemView.findViewById(R.id.mainlayout_all_Videos);
            video_fName = itemView.findViewById(R.id.video_name_all_Videos);
            video_fDuration = itemView.findViewById(R.id.video_duration_all_Videos);
            video_fSize = itemView.findViewById(R.id.size_all_Videos);
            mPopMenu = itemView.findViewById(R.id.view_all_Videos);
            mOtherMenu = itemView.findViewById(R.id.menu_more_Videos);
            select_layout = itemView.findViewById(R.id.selection_bg_all_video);
        }

        /** A new adapter_all_videos row, the row of every video and folder list. */
        static ViewHolder inflate(ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_videos, parent, false));
        }

        /** Loads the file's picture into the thumbnail, with the placeholder until it arrives. */
        void showThumb(Context context, String path) {
            Glide.with(context).load(Uri.fromFile(new File(path)))
                    .placeholder(R.drawable.all_videos_icon2)
                    .into(iv_image);
        }
    }
}
