/*
 * Feeds a list view with Music rows loaded in pages. addPage appends a batch, bumps a page counter
 * and notifies the view, and clear empties both and notifies again. getView reuses recycled rows
 * through a ViewHolder stored as the view tag and inflates adapter_music only when no row is
 * offered. It then sets the song name, artist and time for each position.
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

public class KWAdapter extends BaseAdapter {
    private Context context;
    private List<Music> musicList = new ArrayList<>();
    /**
     * This counter starts at 0, so it equals the number of pages added since the last clear, e.g.
     * 2 after two addPage calls.
     */
    private int pageNo = 0;

    public KWAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        pageNo = 0;
        musicList.clear();
        notifyDataSetChanged();
    }

    /**
     * There is no dedupe, and an empty batch still counts as a page.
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
        // The id is simply the position, so it does not follow an item across clear and reload.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with attachToRoot false lets the list view attach the row itself, while parent
        // still gives it the right layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_music, parent, false);
            holder = new ViewHolder();
            holder.tvSongname = convertView.findViewById(R.id.tv_songname);
            holder.tvArtist = convertView.findViewById(R.id.tv_artist);
            holder.ivDownload = convertView.findViewById(R.id.iv_download);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            // The tag set when the row was first inflated lets a recycled row skip its four
            // findViewById lookups.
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
