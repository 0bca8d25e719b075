/*
 * Supplies a list with one row per subtitle file, showing only the file name in the
 * adapter_show_all_srt_file layout. getView reuses a recycled row when given one and inflates a
 * new row otherwise, then sets the name text.
 */
package com.lorneto.videodervidmateinstubeapp.MainAdapterData;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoViewActivity;
import com.lorneto.videodervidmateinstubeapp.R;

import java.io.File;
import java.util.ArrayList;

public class ShowSrtFileAdapter extends ArrayAdapter<File> {

    public VideoViewActivity videoViewActivity;
    private LayoutInflater inflater;
    public ArrayList<File> srtFiles;

    public ShowSrtFileAdapter(VideoViewActivity videoViewActivity, ArrayList<File> srtFiles) {
        // Resource id 0 is passed because getView inflates its own layout; ArrayAdapter keeps
        // srtFiles as its backing list, so the row count follows it.
        super(videoViewActivity, 0, srtFiles);
        inflater = videoViewActivity.getWindow().getLayoutInflater();
        this.videoViewActivity = videoViewActivity;
        this.srtFiles = srtFiles;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View inflate = convertView;
        // convertView is null when no recycled row is available.
        if (inflate == null) {
            inflate = LayoutInflater.from(videoViewActivity).inflate(R.layout.adapter_show_all_srt_file, parent, false);
        }
        TextView textView = inflate.findViewById(R.id.gName);
        Log.d("vvvkkk--->", "---111---" + srtFiles.get(position).getName());
        textView.setText(srtFiles.get(position).getName());
        return inflate;

    }
}
