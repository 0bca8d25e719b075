/*
 * Scans the download folder once in onCreate, newest file first, and fills two parallel lists:
 * Model_Video entries for playback and file names for the ArrayAdapter. Both are appended in the
 * same branch, so a list position indexes both. A tap sends that entry's path, the whole video
 * list and the position to VideoViewActivity.
 */
package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The videos in the app's download folder, newest first; a tap plays one with the whole list.
 */
public class DownloadVideoActivity extends AppCompatActivity {

    ArrayList<Model_Video> al_video = new ArrayList<>();
    ListView listView;
    TextView dvideo_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video);
        listView = findViewById(R.id.list_downloaded_video);
        dvideo_text = findViewById(R.id.label_downloaded_video);

        ArrayList<String> titles = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory() + "/Download/VideoDownload/").listFiles();
        if (files != null) {
            // Comparing b before a puts larger times first, e.g. files modified at 200 and 100
            // list as 200, then 100.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                // Directories and hidden files are skipped in both lists at once, which keeps
                // titles and al_video aligned.
                if (file.isFile() && !file.isHidden()) {
                    Model_Video obj_model = new Model_Video();
                    obj_model.setStr_path(file.getPath());
                    obj_model.setStr_title(file.getName());
                    obj_model.setStr_size(String.valueOf(file.length()));
                    obj_model.setStr_date(String.valueOf(file.lastModified()));
                    obj_model.setStr_FPath(file.getParent());
                    al_video.add(obj_model);
                    titles.add(file.getName());
                }
            }
        }
        // A missing or unreadable folder gives a null array and thus the empty label.
        dvideo_text.setVisibility(al_video.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(DownloadVideoActivity.this, VideoViewActivity.class);
            intent.putExtra("videoItem", al_video.get(position).getStr_path());
            intent.putExtra("videoList", al_video);
            intent.putExtra("posss", position);
            startActivity(intent);
        });
    }
}
