/*
 * Backs a list view with Music entries that accumulate page by page. addPage appends a batch and
 * advances a counter, and clear empties the list and resets the counter. Each calls
 * notifyDataSetChanged so rows redraw. getView recycles rows through a ViewHolder stored in the
 * view tag and inflates adapter_music only when no row is given. It then fills in the song name,
 * artist and time for that position.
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

public class VKAdapter extends BaseAdapter {
    private Context context;
    private List<Music> musicList = new ArrayList<>();
    /**
     * The counter starts at 1 and adds one per page, e.g. 2 after the first addPage. clear returns
     * it to 1.
     */
    private int pageNo = 1;

    public VKAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        pageNo = 1;
        musicList.clear();
        notifyDataSetChanged();
    }

    /**
     * Nothing is deduplicated, and an empty list still advances the counter.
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
        // The id is the position, so it shifts when the list is cleared and reloaded.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with attachToRoot false lets the list view add the row itself while parent
        // supplies its layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_music, parent, false);
            holder = new ViewHolder();
            holder.tvSongname = convertView.findViewById(R.id.tv_songname);
            holder.tvArtist = convertView.findViewById(R.id.tv_artist);
            holder.ivDownload = convertView.findViewById(R.id.iv_download);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            // A reused row's tag already holds its ViewHolder, so the findViewById calls are
            // skipped.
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
