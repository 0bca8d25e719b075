/*
 * Pages Music entries into a list view using the adapter_music_shared row layout. addPage appends
 * a batch and moves the page counter forward, and clear wipes both. Each of these calls
 * notifyDataSetChanged so the view refreshes. getView inflates a row only when none is recycled
 * and keeps its child views in a ViewHolder attached as the tag. It then writes the song name,
 * artist and time for the position.
 */
package com.lorneto.videodervidmateinstubeapp.Mp3Downloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneto.videodervidmateinstubeapp.Mp3Downloader.Music;
import com.lorneto.videodervidmateinstubeapp.R;

import java.util.ArrayList;
import java.util.List;

public class SharedAdapter extends BaseAdapter {
    private Context context;
    private List<Music> musicList = new ArrayList<>();
    /**
     * The counter starts at 1 and rises once per addPage, so it reads 4 after three pages. clear
     * restores it to 1.
     */
    private int pageNo = 1;

    public SharedAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        pageNo = 1;
        musicList.clear();
        notifyDataSetChanged();
    }

    /**
     * Items are appended as given, with no duplicate check, and the counter rises even for an
     * empty batch.
     */
    public void addPage(List<Music> list) {
        musicList.addAll(list);
        pageNo++;
        notifyDataSetChanged();
    }

    public int getPageNo() {
        return pageNo;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Music getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids carry no identity across a clear and refill.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // This branch runs only for a fresh row. Passing false leaves attaching to the list view,
        // but parent's layout params still apply.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_music_shared, parent, false);
            holder = new ViewHolder();
            holder.tvSongname = convertView.findViewById(R.id.tv_songname);
            holder.tvArtist = convertView.findViewById(R.id.tv_artist);
            holder.ivDownload = convertView.findViewById(R.id.iv_download);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder from its first inflation, so the child lookups are
            // not repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvSongname.setText(musicList.get(position).getSongname());
        holder.tvArtist.setText(musicList.get(position).getArtistname());

        holder.ivDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        holder.tvTime.setText(musicList.get(position).getTime());
        return convertView;
    }

    class ViewHolder {
        public TextView tvSongname;
        public TextView tvArtist;
        public ImageView ivDownload;
        public TextView tvTime;
    }

}
