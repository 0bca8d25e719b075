/*
 * Rescans the hidden folder into hide_video in fn_hidevideo and builds a new VideosAdapter and
 * SortingHideVideoDialogue on that same list. The dialogue reorders the list and calls Sorting
 * back, which only refreshes the adapter. UnhideVideos treats the adapter's selection keys as
 * indices into hide_video, so the two must stay in the same order. A reload happens in onCreate
 * and, when the static flag was set, in onResume.
 */
package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.LoginPreferenceManager;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.Preferences;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.SortingHideVideoCallBack;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.SortingHideVideoDialogue;
import com.lorneto.videodervidmateinstubeapp.MainAdapterData.VideosAdapter;
import com.lorneto.videodervidmateinstubeapp.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the hidden videos in ".MyGallery/downloader/" in the saved sort order. A tap plays one; the
 * menu adds more (VideoAllData), sorts, unhides the selected ones to their "oldPath" and opens the
 * PIN change.
 */
public class DataHideActivity extends AppCompatActivity implements SortingHideVideoCallBack {
    /**
     * Set by VideoAllData on Back, so the list reloads with the videos hidden there.
     */
    public static boolean checkhidevideo = false;

    /**
     * Replaced by a new list on each fn_hidevideo call, together with the adapter and sort
     * dialogue that share it.
     */
    ArrayList<Model_Video> hide_video;
    RecyclerView rView_hide_video;
    TextView hidevideo_text;
    VideosAdapter hideVideosAdapter;
    SortingHideVideoDialogue sortingHideVideoDialogue;
    /**
     * Holds the persisted "oldPath" list that UnhideVideos reads and writes back.
     */
    public Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_hide);
        Toolbar toolbar = findViewById(R.id.toolbar_hide_video);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Hidden Videos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preferences = new Preferences(this);
        rView_hide_video = findViewById(R.id.rAll_hide_video);
        rView_hide_video.setLayoutManager(new LinearLayoutManager(this));
        hidevideo_text = findViewById(R.id.label_hidevideo);
        // checkhidevideo starts false, so the onResume that follows does not scan a second time
        // unless another screen set the flag.
        fn_hidevideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkhidevideo) {
            // Cleared before reloading so later resumes with nothing newly hidden skip the rescan.
            checkhidevideo = false;
            fn_hidevideo();
        }
    }

    public void fn_hidevideo() {
        hide_video = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty and the empty label shows.
        File[] files = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/downloader/").listFiles();
        if (files != null) {
            for (File file : files) {
                Model_Video obj_model = new Model_Video();
                obj_model.setStr_path(file.getPath());
                obj_model.setStr_thumb(file.getPath());
                obj_model.setStr_title(file.getName());
                // Opens every file with MediaMetadataRetriever on the calling (main) thread, so
                // load time grows with the number of hidden files.
                obj_model.setStr_duration(getDuration(file));
                // Size in bytes and modification time in epoch milliseconds, both kept as decimal
                // strings.
                obj_model.setStr_size(String.valueOf(file.length()));
                obj_model.setStr_date(String.valueOf(file.lastModified()));
                obj_model.setStr_FPath(file.getParent());
                hide_video.add(obj_model);
            }
        }
        hidevideo_text.setVisibility(hide_video.size() == 0 ? View.VISIBLE : View.GONE);
        // Reports this activity as its owner, ignores selection changes and turns copy/move off
        // for hidden videos.
        hideVideosAdapter = new VideosAdapter(this, hide_video) {
            @Override
            protected Activity getOwnerActivity() {
                return DataHideActivity.this;
            }

            @Override
            protected void onSelectionChanged() {
            }

            @Override
            protected boolean offersCopyMove() {
                return false;
            }
        };
        rView_hide_video.setAdapter(hideVideosAdapter);
        sortingHideVideoDialogue = new SortingHideVideoDialogue(this, hide_video, this);
        // Reapplies the saved sort name and type right after each load, so a reload keeps the
        // user's order.
        sortingHideVideoDialogue.Sorting(LoginPreferenceManager.GetStringData(this, SortingHideVideoDialogue.SortingName),
                LoginPreferenceManager.GetStringData(this, SortingHideVideoDialogue.SortingType));
    }

    /**
     * Duration in milliseconds, "0" when the file gives none.
     */
    private String getDuration(File file) {
        // Any exception, such as a file that is not media, gives "0" instead of stopping the list
        // build.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return duration == null ? "0" : duration;
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * The list argument is not used; the dialogue works on hide_video, so notifying the adapter is
     * enough.
     */
    @Override
    public void Sorting(ArrayList<Model_Video> pathlist) {
        hideVideosAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_data_hide, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_hide:
                startActivity(new Intent(this, VideoAllData.class));
                return true;
            case R.id.action_sort_hide:
                // Maps the picked row to a sort: 0 Name ascending, 1 Name descending, 2 date
                // ascending, 3 date descending, e.g. which=3 gives "Last modifyDate" with
                // "Desending"; the strings are passed as they stand.
                new AlertDialog.Builder(this, R.style.MyDialogTheme).setTitle("Sort by").setItems(R.array.sort_hide_video, (dialog, which) ->
                        sortingHideVideoDialogue.Sorting(which < 2 ? "Name" : "Last modifyDate", which % 2 == 0 ? "Asending" : "Desending")).show();
                return true;
            case R.id.action_unhide:
                UnhideVideos();
                return true;
            case R.id.action_change_pin:
                // commit writes synchronously, so PasscodeActivity reads "changepass" as true and
                // asks for the current PIN first.
                getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit().putBoolean("changepass", true).commit();
                startActivity(new Intent(this, PasscodeActivity.class));
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Moves each selected video back to the "oldPath" entry with its file name, drops that entry
     * and lets the media scanner index the restored file.
     */
    public void UnhideVideos() {
        // Keys are adapter positions, used below as indices into hide_video.
        SparseBooleanArray selected = hideVideosAdapter.getSelectedIds();
        if (selected.size() == 0) {
            Toast.makeText(this, "Select videos", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> oldPath = preferences.getListString("oldPath");
        ArrayList<Model_Video> unhidden = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {
            Model_Video video = hide_video.get(selected.keyAt(i));
            File hidden = new File(video.getStr_path());
            for (String path : oldPath) {
                // Matches by file name only; the first entry with that name wins, and a video with
                // no matching entry stays hidden and listed.
                if (new File(path).getName().equals(hidden.getName())) {
                    try {
                        FileUtils.moveFile(hidden, new File(path));
                        oldPath.remove(path);
                        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
                        unhidden.add(video);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The break must follow the remove, because changing oldPath inside its
                    // for-each would make the next iteration throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
        preferences.putListString("oldPath", oldPath);
        // Removal waits until after the loop so the selection indices still point at the right
        // videos while it runs.
        hide_video.removeAll(unhidden);
        hideVideosAdapter.removeSelection();
        hidevideo_text.setVisibility(hide_video.size() == 0 ? View.VISIBLE : View.GONE);
        Toast.makeText(this, "Successfully Unhide Video", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back first clears a selection and leaves the screen only when nothing is selected.
        if (hideVideosAdapter.getSelectedCount() > 0) {
            hideVideosAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }
}
