/*
 * Shows a searchable video list. onCreate takes the list from the intent or, when the intent has
 * none, loads it from the media provider through fetchVideos, and hands it to SearchVideosAdapter.
 * On each edit of the search box, a filtered list is rebuilt from the full list and passed to the
 * adapter's setFilter. The full list is never changed, so deleting letters widens the results
 * again.
 */
package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.MainAdapterData.SearchVideosAdapter;
import com.lorneto.videodervidmateinstubeapp.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters videos by title as the user types. The list is the "searchvideoList" extra when given,
 * else every video of the media provider; an empty query shows them all.
 */
public class VideoSearchActivity extends AppCompatActivity {

    /**
     * The full, unfiltered list; each query is matched against it, not against the previous
     * result.
     */
    ArrayList<Model_Video> videoList;
    SearchVideosAdapter searchVideosAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);
        videoList = (ArrayList<Model_Video>) getIntent().getSerializableExtra("searchvideoList");
        if (videoList == null) {
            videoList = fetchVideos();
        }
        RecyclerView recyclerView = findViewById(R.id.rView_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchVideosAdapter = new SearchVideosAdapter(this, videoList, this);
        recyclerView.setAdapter(searchVideosAdapter);

        EditText searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both query and title are lower-cased with Locale.ROOT, and the query is trimmed,
                // so matching ignores case and outer spaces. For example, "  Cat" becomes "cat"
                // and matches "My CAT.mp4". An empty query is contained in every title, so all
                // videos show.
                String query = s.toString().trim().toLowerCase(Locale.ROOT);
                ArrayList<Model_Video> filtered = new ArrayList<>();
                for (Model_Video video : videoList) {
                    if (video.getStr_title().toLowerCase(Locale.ROOT).contains(query)) {
                        filtered.add(video);
                    }
                }
                searchVideosAdapter.setFilter(filtered);
            }
        });
    }

    /** Every video of the media provider with a name, duration and size, newest first. */
    private ArrayList<Model_Video> fetchVideos() {
        ArrayList<Model_Video> videos = new ArrayList<>();
        // The columns are read by index below in this order: 0 path, 1 name, 2 duration, 3 size, 4
        // modified date.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED};
        // Rows are ordered by DATE_TAKEN, though the date stored on each video is DATE_MODIFIED.
        // try-with-resources closes the cursor, and a null cursor ends the loop with an empty
        // list.
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Video.Media.DATE_TAKEN + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Rows lacking a name, duration or size are skipped, so every title in a fetched
                // list is non-null for the filter.
                if (cursor.getString(1) != null && cursor.getString(2) != null && cursor.getString(3) != null) {
                    Model_Video video = new Model_Video();
                    video.setStr_path(cursor.getString(0));
                    // The file path also serves as the thumbnail source.
                    video.setStr_thumb(cursor.getString(0));
                    video.setStr_title(cursor.getString(1));
                    video.setStr_duration(cursor.getString(2));
                    video.setStr_size(cursor.getString(3));
                    video.setStr_date(cursor.getString(4));
                    videos.add(video);
                }
            }
        }
        return videos;
    }
}
