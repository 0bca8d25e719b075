/*
 * Shows a list of videos as rows in a dialog, each with its title and a thumbnail that Glide loads
 * from the video's file path. Tapping a row finishes the player activity held in the static
 * JzvdStd.playActivity and dismisses JzvdStd.alert_Detail, so both must be set before any row is
 * tapped. It then turns off the "shufflevideoplay" preference and starts VideoViewActivity with
 * the chosen path, the whole list and the row position.
 */
package com.lorneto.videodervidmateinstubeapp.MainAdapterData;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoViewActivity;
import com.lorneto.videodervidmateinstubeapp.R;
import com.lorneto.videodervidmateinstubeapp.VPlayView.JzvdStd;

import java.io.File;
import java.util.ArrayList;

public class DialogMenuListAdapter extends BaseAdapter {

    private AlertDialog aDialog = null;
    Context context;
    ArrayList<Model_Video> list;
    ViewHolder holder = null;
    Model_Video video;
    VideoViewActivity playActivity;

    public DialogMenuListAdapter(Context context, ArrayList<Model_Video> list, AlertDialog aDialog) {
        this.context = context;
        this.list = list;
        this.aDialog = aDialog;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // indexOf returns the first element that equals the item at i, so if the list holds a
        // duplicate, the later row reports the earlier row's index.
        return list.indexOf(getItem(i));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a new row is inflated and has its views looked up; a recycled row gets them back
        // from the holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_video_list_item, null);
            holder = new ViewHolder();
            holder.frameLayout = convertView.findViewById(R.id.menu_rootview);
            holder.txtTitle = convertView.findViewById(R.id.menu_name);
            holder.imageView = convertView.findViewById(R.id.menu_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        video = list.get(position);
        holder.txtTitle.setText(video.getStr_title());
        Log.d("SSS---", "Size-000-" + list.size());
        Glide.with(this.context)
                .load(Uri.fromFile(new File(video.getStr_path())))
                .into(holder.imageView);
        // Each bind sets a fresh listener, so a recycled row reacts with its current position
        // rather than the one it was first created for.
        holder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close the current player and its detail dialog before starting the chosen video
                JzvdStd.playActivity.finish();
                JzvdStd.alert_Detail.dismiss();
                // Re-read at the captured position. The shared video field is overwritten by
                // each getView call, so it holds whichever row was bound last.
                video = list.get(position);

                Log.d("dddddkkk>>>====>", "---Path---" + video.getStr_path());
                Log.d("dddddkkk>>>====>", "---List Size---" + list.size());
                Log.d("dddddkkk>>>====>", "---Position---" + position);

                // Shuffle is written as false before the launch, so the new player starts from the
                // tapped row rather than a shuffled one.
                setShuffleVideoPlay("shufflevideoplay", false);
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("videoItem", video.getStr_path());
                intent.putExtra("videoList", list);
                // The receiver gets the start index under "posss", alongside the full list, so it
                // can continue from that row.
                intent.putExtra("posss", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * commit() writes synchronously, so the value is stored before the next activity is started.
     */
    public void setShuffleVideoPlay(String key, boolean value) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private class ViewHolder {
        TextView txtTitle;
        FrameLayout frameLayout;
        ImageView imageView;
    }
}
