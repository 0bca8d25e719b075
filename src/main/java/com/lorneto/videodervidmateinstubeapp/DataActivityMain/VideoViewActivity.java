/*
 * Plays one entry of a video list in a JzvdStd player and moves through the list. onCreate picks
 * the list and start index from the intent, and playVideo starts the chosen entry. The player
 * reaches onVideoCompleted through the static JzvdStd.playActivity, which picks the next index by
 * shuffle or auto play. The menu opens the playlist, loads a .srt file whose cues a self-repeating
 * Runnable writes to txt_subtitle, or moves playback to SongService through shared static state.
 * onDestroy releases the player only while this activity is still the registered one.
 */
package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Settings;
import com.lorneto.videodervidmateinstubeapp.MainAdapterData.DialogMenuListAdapter;
import com.lorneto.videodervidmateinstubeapp.MainAdapterData.ShowSrtFileAdapter;
import com.lorneto.videodervidmateinstubeapp.R;
import com.lorneto.videodervidmateinstubeapp.VBGPlayService.service.SongService;
import com.lorneto.videodervidmateinstubeapp.VBGPlayService.util.PlayerConstants;
import com.lorneto.videodervidmateinstubeapp.VPlayView.JzvdStd;
import com.lorneto.videodervidmateinstubeapp.VPlayView.subtitle.Subtitle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import cn.jzvd.Jzvd;

/**
 * Plays "videoList" from "posss", a stream "videoItemurl", or, opened from SongService's
 * notification, "videoList0" from "posss0". Its menu shows the playlist, subtitles from a .srt file
 * of the video's folder, and hands the video to SongService for background play.
 */
public class VideoViewActivity extends AppCompatActivity {

    JzvdStd jzvdStd;
    TextView txt_subtitle;
    ArrayList<Model_Video> videoList;
    /**
     * The index into videoList of the entry now playing; playVideo keeps it current, so
     * completion, subtitles and background play all start from it.
     */
    int currentPosition;
    Subtitle subtitle;
    final Handler subtitleHandler = new Handler();

    /** Shows the cue at the playing position, every 100 ms. */
    final Runnable showSubtitle = new Runnable() {
        @Override
        public void run() {
            txt_subtitle.setText(subtitle.textAt(jzvdStd.getCurrentPositionWhenPlaying()));
            // Reposting itself keeps the loop alive until removeCallbacks stops it in playVideo,
            // in the subtitle picker or in onDestroy.
            subtitleHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        setSupportActionBar(findViewById(R.id.video_toolbar));
        jzvdStd = findViewById(R.id.videoplayer);
        txt_subtitle = findViewById(R.id.txt_subtitle);
        // Registered before playback so the player can call back into this activity. A newer
        // VideoViewActivity replaces it, and onDestroy checks for that.
        JzvdStd.playActivity = this;

        Intent intent = getIntent();
        if (intent.hasExtra("videoItem0")) {
            // Opened from the background play notification: the player goes on from there.
            stopService(new Intent(this, SongService.class));
            videoList = (ArrayList<Model_Video>) intent.getSerializableExtra("videoList0");
            currentPosition = intent.getIntExtra("posss0", 0);
        } else if (intent.hasExtra("videoItemurl")) {
            Model_Video stream = new Model_Video();
            stream.setStr_path(intent.getStringExtra("videoItemurl"));
            // A stream has no separate name, so its URL also serves as its title.
            stream.setStr_title(stream.getStr_path());
            videoList = new ArrayList<>();
            videoList.add(stream);
            currentPosition = intent.getIntExtra("posss", 0);
        } else {
            videoList = (ArrayList<Model_Video>) intent.getSerializableExtra("videoList");
            currentPosition = intent.getIntExtra("posss", 0);
        }
        JzvdStd.allVideosList = videoList;
        playVideo(currentPosition);
    }

    void playVideo(int position) {
        currentPosition = position;
        // Stops the subtitle loop and clears the line so that cues of the previous video are not
        // shown over the new one. The file stays loaded, but it is shown again only when picked
        // again.
        subtitleHandler.removeCallbacks(showSubtitle);
        txt_subtitle.setText("");
        // Every player is released first so only one video plays at a time.
        Jzvd.releaseAllVideos();
        jzvdStd.setUp(videoList.get(position).getStr_path(), videoList.get(position).getStr_title(), Jzvd.SCREEN_WINDOW_NORMAL);
        jzvdStd.startVideo();
    }

    /** Called by the player when a video ends: the next one, or a random one when shuffling. */
    public void onVideoCompleted() {
        if (JzvdStd.getShuffleVideoPlay("shufflevideoplay")) {
            // Any index from 0 to size-1 can come up, the current one included. With 4 videos, a
            // random 0.8 gives index 3.
            playVideo((int) (Math.random() * videoList.size()));
        } else if (Settings.isautoplaynextvideo() && currentPosition + 1 < videoList.size()) {
            playVideo(currentPosition + 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_view_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_playlist) {
            ListView listView = new ListView(this);
            // The dialog is kept in a static field and handed to the adapter along with the list.
            JzvdStd.alert_Detail = new AlertDialog.Builder(this, R.style.MyDialogTheme).setTitle(R.string.playlist).setView(listView).create();
            listView.setAdapter(new DialogMenuListAdapter(this, videoList, JzvdStd.alert_Detail));
            JzvdStd.alert_Detail.show();
        } else if (id == R.id.action_subtitle) {
            showSrtFiles();
        } else if (id == R.id.action_background_play) {
            // The shared state is set before the service starts, and the activity then finishes so
            // the service is the only player.
            PlayerConstants.SONG_NUMBER = currentPosition;
            PlayerConstants.SONG_PAUSED = false;
            JzvdStd.allVideosList = videoList;
            startService(new Intent(this, SongService.class));
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Lists the .srt files beside the video; the chosen one is shown over it. */
    void showSrtFiles() {
        final ArrayList<File> srtFiles = new ArrayList<>();
        // Only the folder of the current video is searched. listFiles gives null for a folder it
        // cannot list, which is treated as having no files.
        File[] files = new File(videoList.get(currentPosition).getStr_path()).getParentFile().listFiles();
        if (files != null) {
            for (File file : files) {
                // The match ignores case, so "Movie.SRT" counts.
                if (file.getName().toLowerCase().endsWith(".srt")) {
                    srtFiles.add(file);
                }
            }
        }
        if (srtFiles.isEmpty()) {
            Toast.makeText(this, R.string.no_srt_file, Toast.LENGTH_SHORT).show();
            return;
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ShowSrtFileAdapter(this, srtFiles));
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialogTheme).setTitle(R.string.subtitles).setView(listView).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                try {
                    subtitle = Subtitle.read(srtFiles.get(position));
                    // Any running loop is removed before posting, so only one loop runs, at 100
                    // ms.
                    subtitleHandler.removeCallbacks(showSubtitle);
                    subtitleHandler.post(showSubtitle);
                } catch (IOException e) {
                    // A file that cannot be read leaves the earlier subtitle and loop as they
                    // were, and the error text is shown.
                    Toast.makeText(VideoViewActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player pauses while the activity is hidden and resumes in onResume.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    /** A player started from the playlist has taken over the video by now; only the last one releases it. */
    @Override
    protected void onDestroy() {
        // Stops the 100 ms loop so that it no longer writes to views after the activity is gone.
        subtitleHandler.removeCallbacks(showSubtitle);
        if (JzvdStd.playActivity == this) {
            Jzvd.releaseAllVideos();
        }
        super.onDestroy();
    }
}
