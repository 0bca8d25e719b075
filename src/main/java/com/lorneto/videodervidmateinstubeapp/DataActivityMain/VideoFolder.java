/*
 * Shows the videos of one folder, passed in as a serialized FolderMedia extra, in a list ordered
 * by the sort mode stored in SettingPreferences. Rows selected through FolderInVideosAdapter open
 * a bottom bar whose actions select all, hide, share or delete the selected videos. The static
 * check_button2 flag records whether that bar is open, so back navigation clears the selection
 * before leaving. Hiding runs in the LockVideo task: it copies the files into a hidden folder,
 * deletes the originals and their MediaStore rows, then takes them off the list on the main
 * thread. init builds the whole screen and runs again on each refresh, sort change and copy or
 * move result.
 */
package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.FolderMedia;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.MoveFolder;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.MoveVideoData;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.Preferences;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.SettingPreferences;
import com.lorneto.videodervidmateinstubeapp.Fragment.Folders;
import com.lorneto.videodervidmateinstubeapp.MainAdapterData.FolderInVideosAdapter;
import com.lorneto.videodervidmateinstubeapp.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.apache.commons.io.FileUtils;

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh, which rebuilds the screen
 * through init.
 */
@SuppressLint({"LongLogTag"})
public class VideoFolder extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    Activity activity;

    // Ad views: nativeAdLayout is the container found in inflateAd, adView is the unit inflated
    // into it, and nativeBannerAd is the ad whose load callback fills them.
    private LinearLayout adView;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;

    private SwipeRefreshLayout sRefreshLayout_fInVideo;
    public RecyclerView rView_fInVideo;
    // Holds the network-stream dialog once networkStreamVideo creates it, so the Cancel and OK
    // listeners inside it can dismiss it; it is null until then.
    AlertDialog aDialog = null;
    private final String TAG = "test";



    // Created anew on each init; the bottom-bar actions read its selected positions and use them
    // as indexes into mMediaItems' video list.
    public FolderInVideosAdapter folderInVideosAdapter;

    // LockVideo reads and writes the "oldPath" string list through this, holding the original
    // paths of hidden videos.
    public Preferences preferences;
    // The folder being shown, read from the "fInVideos" extra in init; every action indexes into
    // its video list.
    public FolderMedia mMediaItems;

    LinearLayout bottom_main_layout;
    LinearLayout all_select_layout;
    LinearLayout hide_layout;
    LinearLayout share_layout;
    LinearLayout delete_layout;
    LinearLayout shuffle_video_play;

    // Static, so every instance of this activity shares it; it is true while the bottom bar is
    // open with a selection, and onBackPressed then clears the selection instead of leaving.
    public static boolean check_button2;


    // Builds the screen through init, then starts loading a native banner ad; the ad is drawn only
    // when its load succeeds.
    @SuppressLint("LongLogTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_in_video);
        // Built before init; LockVideo later reads and writes it.
        this.preferences = new Preferences(this.getApplicationContext());

        init();



        int temp1 = new Random (). nextInt (5) + 0;
        Log.d("r---","r numbver - "+temp1);

        // The ad loads asynchronously, and of the callbacks below only onAdLoaded changes the
        // screen.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_native));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeBannerAd);
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // load the ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    // Builds or rebuilds the whole screen: it reads the folder from the intent, sorts its videos,
    // creates a new adapter and wires every click listener. onRefresh, refreshAllVideos and
    // onActivityResult call it again, so each step here runs on every refresh.
    public void init() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_fInVideo));
        // The extra must be present, because sortArrayList and the size check below dereference
        // mMediaItems without a null check.
        this.mMediaItems = (FolderMedia) getIntent().getSerializableExtra("fInVideos");


        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(this.mMediaItems.getVideoFolderName());
            actionbar.setSubtitle(this.mMediaItems.getNoOfVideosTxt(false));
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
        this.rView_fInVideo = findViewById(R.id.rView_fInVideo);
        this.sRefreshLayout_fInVideo = findViewById(R.id.sLayout_fInVideo);
        this.sRefreshLayout_fInVideo.setOnRefreshListener(this);


        bottom_main_layout = findViewById(R.id.bMain_fInVideo);

        all_select_layout = findViewById(R.id.all_select_layout_fInVideo);
        hide_layout = findViewById(R.id.hide_layout_fInVideo);
        share_layout = findViewById(R.id.share_layout_fInVideo);
        delete_layout = findViewById(R.id.delete_layout_fInVideo);
        shuffle_video_play = findViewById(R.id.shuffle_play_video_finvideo);
        // Hidden first; the size check below sets its final state.
        shuffle_video_play.setVisibility(View.GONE);



        rView_fInVideo.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));



        SettingPreferences.getAllVideos(this.getApplicationContext(), "FolderInAllvideos");



        // The sort runs in place before the adapter is built, so the first draw already shows the
        // chosen order.
        sortArrayList (mMediaItems.getVideoList ());


        // The shuffle button stays hidden when the folder holds one video or none.
        if (mMediaItems.getVideoList().size() <= 1) {
            shuffle_video_play.setVisibility(View.GONE);
        } else {
            shuffle_video_play.setVisibility(View.VISIBLE);
        }



        if (this.mMediaItems.getVideoList() != null) {
            folderInVideosAdapter = new FolderInVideosAdapter(this.mMediaItems.getVideoList(), this, this);
            rView_fInVideo.setAdapter(folderInVideosAdapter);

        }

        shuffle_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A copy of the list is shuffled, so the rows keep the list they show; then one
                // index is picked uniformly from 0 to size-1. For example, a size of 5 gives 0 to 4.
                ArrayList<Model_Video> shuffled = new ArrayList<>(mMediaItems.getVideoList());
                Collections.shuffle(shuffled);
                int rand = (int) (Math.random() * shuffled.size());
                Log.d("oooookkkkk----->", "-111-List---" + shuffled.size());
                Log.d("oooookkkkk----->", "---Pos---" + rand);
                setShuffleVideoPlay("shufflevideoplay", true);
                Intent intent = new Intent(getApplicationContext(), VideoViewActivity.class);
                // The player receives the chosen path, the whole shuffled list and the index
                // within it, so "posss" points into "videoList".
                intent.putExtra("videoItem", shuffled.get(rand).getStr_path());
                intent.putExtra("videoList", shuffled);
                intent.putExtra("posss", rand);
                startActivity(intent);

            }
        });


        // Listeners are wired first, then BottomMenuHandler sets the bar and check_button2 from
        // the new adapter's selection count.
        onBottomMenuClickEvent();
        BottomMenuHandler();

    }

    // Stores a boolean under key in the "PROJECT_NAME" preferences. commit writes it
    // synchronously, so it is saved before the caller goes on to start the player.
    public void setShuffleVideoPlay(String key, boolean value) {
        SharedPreferences preferences = getApplicationContext()
                .getSharedPreferences("PROJECT_NAME", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }




    // Keeps the bottom bar and check_button2 in step with the adapter's selection. A count of 0
    // hides the bar and clears the flag, and any positive count shows it and sets the flag. With
    // no adapter yet, nothing changes.
    public void BottomMenuHandler() {

        if ((this.folderInVideosAdapter != null)){

            int i = this.folderInVideosAdapter.getSelectedCount();

            if (i > 0) {
                this.bottom_main_layout.setVisibility(View.VISIBLE);
                check_button2 = true;
            }else{
                check_button2 = false;
                bottom_main_layout.setVisibility(View.GONE);
            }
        }

    }


    // Stops the spinner at once, since init does its work synchronously, then rebuilds the screen
    // and closes the bottom bar whatever was selected.
    @Override
    public void onRefresh() {
        this.sRefreshLayout_fInVideo.setRefreshing(false);
        this.init();


        check_button2 = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    // The same reset as onRefresh without touching the spinner; the sort dialog, the refresh menu
    // item and onActivityResult use it.
    public void refreshAllVideos() {

        this.init();

        check_button2 = false;
        bottom_main_layout.setVisibility(View.GONE);
    }



    // Sets click listeners on the four bottom-bar actions. Each reads the selection from
    // folderInVideosAdapter and maps the selected positions to items of mMediaItems' video list.
    public void onBottomMenuClickEvent() {


        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every video is already selected, the tap clears the selection; otherwise it
                // selects all positions. For example, with 3 videos and 1 selected, positions 0, 1
                // and 2 become selected.
                if (folderInVideosAdapter.getSelectedCount() == mMediaItems.getVideoList().size()) {
                    folderInVideosAdapter.removeSelection();
                } else {

                    for (int i = 0; i < mMediaItems.getVideoList().size(); i++) {
                        folderInVideosAdapter.selectView(i, true);
                        boolean check = false;
                        int check_count = folderInVideosAdapter.getSelectedCount();
                        if (check_count > 0) {
                            check = true;
                        }
                        // The bar is shown as soon as a selection exists, and its visibility
                        // changes only when it differs from the wanted state.
                        if (check && bottom_main_layout.getVisibility() == View.GONE) {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        } else if (!check && bottom_main_layout.getVisibility() == View.VISIBLE) {
                            bottom_main_layout.setVisibility(View.GONE);
                        }


                    }

                }
            }

        });

        hide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin in the "checkbox" preferences tells whether a pin lock has been set, and
                // it reads false when absent.
                boolean isLogin = getSharedPreferences("checkbox", MODE_PRIVATE).getBoolean("isLogin", false);

                // This branch runs when isLogin is true; otherwise the user is sent to
                // PasscodeActivity to set a pin first.
                if(!isLogin==false) {
                    try {

                        // With nothing selected, only a toast is shown and nothing is hidden.
                        if (folderInVideosAdapter.getSelectedCount() >= 1) {

                            // The keys of the SparseBooleanArray are adapter positions; the video
                            // at each position with a true value is collected for hiding.
                            SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();
                            int[] select_list_data = new int[selected.size()];
                            ArrayList<Model_Video> patharraylist = new ArrayList<Model_Video>();
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < selected.size(); i++) {
                                if (selected.valueAt(i)) {
                                    select_list_data[i] = selected.keyAt(i);
                                    builder.append(selected.keyAt(i)).append(":");
                                    patharraylist.add(mMediaItems.getVideoList().get(select_list_data[i]));

                                    bottom_main_layout.setVisibility(View.GONE);

                                    folderInVideosAdapter.removeSelection();


                                }
                            }
                            // Hiding runs in the background, so this call returns before any file
                            // is copied and the toast appears while the task's spinner is still
                            // up.
                            HideVideos(patharraylist);

                            Toast.makeText(getApplicationContext(), "Successfully Hide Video", Toast.LENGTH_LONG).show();


                            int temp1 = new Random ().nextInt(2) + 0;
                            Log.d("r---","r numbver - "+temp1);

                        } else {

                            Toast.makeText(VideoFolder.this, "Select downloader", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Any exception while collecting the videos or starting the task is
                        // logged, and the screen is left as it is.
                        e.printStackTrace();
                    }

                } else if (!isLogin) {

                    startActivity(new Intent(VideoFolder.this, PasscodeActivity.class));
                    Toast.makeText(getApplicationContext(), "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();

                }

            }
        });

        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is deleted until the user confirms with Yes; No only cancels the dialog.
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoFolder.this, R.style.MyDialogTheme);
                alertDialog.setTitle(" Delete ");
                alertDialog.setMessage("Are you sure?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Selected positions are collected the same way as in the hide action.
                        SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();
                        int[] select_list_data = new int[selected.size()];
                        ArrayList<Model_Video> patharraylist = new ArrayList<Model_Video>();

                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                select_list_data[i] = selected.keyAt(i);
                                builder.append(selected.keyAt(i)).append(":");
                                patharraylist.add(mMediaItems.getVideoList().get(select_list_data[i]));

                            }
                        }

                        // Highest index first, so removing an item does not shift the ones still to delete
                        for (int i = select_list_data.length - 1; i >= 0; i--) {
                            try {
                                // Only an existing regular file is deleted and taken off the list;
                                // a missing path or a directory stays, and an exception for one
                                // item is swallowed so the rest go on.
                                File out = new File(mMediaItems.getVideoList().get(select_list_data[i]).getStr_path());

                                if (out.exists()) {
                                    if (out.isFile()) {
                                        // Removes the file on disk and its MediaStore row through
                                        // deleteFiles.
                                        deleteVideoFromMediaStore(mMediaItems.getVideoList().get(select_list_data[i]).getStr_path());

                                        // Called with an int, so this removes by position, not by
                                        // object.
                                        mMediaItems.getVideoList().remove(select_list_data[i]);
                                        try {

                                            folderInVideosAdapter.notifyDataSetChanged();
                                            // The folder list adapter in Folders is static; an
                                            // exception from either notify is caught here so the
                                            // deletion loop goes on.
                                            Folders.foldersAdapter.notifyDataSetChanged();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                        Toast.makeText(getApplicationContext(), "Delete Successfully...", Toast.LENGTH_SHORT).show();


                        int temp1 = new Random ().nextInt(2) + 0;
                        Log.d("r---","r numbver - "+temp1);




                        folderInVideosAdapter.notifyDataSetChanged();
                        bottom_main_layout.setVisibility(View.GONE);

                        // With videos left, the selection is cleared; once the folder is empty,
                        // the fragment back stack is popped instead.
                        if (mMediaItems.getVideoList().size() > 0) {
                            folderInVideosAdapter.removeSelection();
                        } else {
                            getFragmentManager().popBackStack();
                        }

                    }
                });
                alertDialog.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });


                alertDialog.create().show();


            }
        });


        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected positions are collected the same way as in the hide action.
                SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();
                int[] select_list_data = new int[selected.size()];
                ArrayList<Model_Video> patharraylist = new ArrayList<Model_Video>();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        select_list_data[i] = selected.keyAt(i);
                        builder.append(selected.keyAt(i)).append(":");
                        patharraylist.add(mMediaItems.getVideoList().get(select_list_data[i]));
                    }
                }


                Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                intent.setType("video/*");

                ArrayList<Uri> vids = new ArrayList<Uri>();
                for (int i = 0; i < select_list_data.length; i++) {

                    int video_position = select_list_data[i];
                    String VideoFilePath = mMediaItems.getVideoList().get(video_position).getStr_path();
                    Uri uri = Uri.fromFile(new File(VideoFilePath));

                    vids.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    // Each pass puts the list again, and the last pass leaves it holding every
                    // Uri.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, vids);
                }
                startActivity(Intent.createChooser(intent, "share Video!"));
                // The selection is cleared and BottomMenuHandler hides the bar right after the
                // chooser is launched, without waiting for the share to finish.
                folderInVideosAdapter.removeSelection();
                BottomMenuHandler();
            }
        });

    }

    // Wraps the path in a File and hands it to deleteFiles.
    public void deleteVideoFromMediaStore(String path) {
        File file = new File(path);
        deleteFiles(file);
    }

    // Deletes the file, then its row in the external MediaStore Files table, matched on the _data
    // column. The canonical path is tried first, and the absolute path is used if getCanonicalPath
    // throws. When the canonical match removes no row and differs from the absolute path, a second
    // delete tries the absolute path, as for a file reached through a symbolic link whose row was
    // stored under the link's path.
    public void deleteFiles(File f) {
        ContentResolver contentResolver = getContentResolver();
        String selectionFile = null;
        try {
            f.delete();
            selectionFile = f.getCanonicalPath();
        } catch (Exception e) {
            f.delete();
            selectionFile = f.getAbsolutePath();
        }
        Uri filesUri = MediaStore.Files.getContentUri("external");
        if (contentResolver.delete(filesUri, "_data=?", new String[]{selectionFile}) == 0 && !f.getAbsolutePath().equals(selectionFile)) {
            contentResolver.delete(filesUri, "_data=?", new String[]{f.getAbsolutePath()});
        }
    }


    // Starts a LockVideo task for a non-empty list; an empty list does nothing.
    public void HideVideos(ArrayList<Model_Video> patharraylist) {
        if (patharraylist.size() > 0) {

            LockVideo mLockVideo = new LockVideo(patharraylist);

            mLockVideo.execute((Void) null);


        }
    }



    // Moves the given videos into a hidden folder off the main thread while a spinner that cannot
    // be cancelled is shown. onPreExecute and onPostExecute run on the main thread and
    // doInBackground on a worker. In the background, patharraylist is trimmed to the videos
    // actually hidden, and onPostExecute then takes those off the screen.
    public class LockVideo extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress = new ProgressDialog(VideoFolder.this);
        ArrayList<Model_Video> patharraylist = new ArrayList<Model_Video>();

        /**
         * Keeps the caller's list object itself, which doInBackground later trims.
         */
        public LockVideo(ArrayList<Model_Video> patharraylist) {
            this.patharraylist = patharraylist;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Hidden Videos Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            if (progress != null) {
                progress.show();
            }

        }

        @Override
        public Void doInBackground(Void... arg0) {
            ArrayList<Model_Video> list = new ArrayList<Model_Video>();
            ArrayList<Model_Video> kept = new ArrayList<Model_Video>();

            // Original paths of hidden videos are added to the "oldPath" list, which is written
            // back once after the last file.
            ArrayList<String> oldpath = preferences.getListString("oldPath");

            // The hidden folder sits under external storage and is created if missing.
            File hiddenFolder = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/downloader/");
            hiddenFolder.mkdirs();
            for (int i = 0; i < patharraylist.size(); i++) {

                File yourFile = new File(patharraylist.get(i).getStr_path());
                Log.d("UUU---", "path---" + yourFile);
                // The target keeps only the file name; for example, a second clip.mp4 finds the
                // first one's copy and is kept.
                File newfilepath = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/downloader/" + yourFile.getName());

                try {
                    // A hidden video of that name is not overwritten; this one is then kept, as is
                    // one whose copy fails.
                    if (newfilepath.exists()) throw new IOException(newfilepath + " is already hidden");
                    FileUtils.copyFile(yourFile, newfilepath);
                    oldpath.add(patharraylist.get(i).getStr_path());
                } catch (IOException e) {
                    e.printStackTrace();
                    kept.add(patharraylist.get(i));
                }

                list.add(new Model_Video());
                // The deletion pass runs once, on the last iteration, so no original is removed
                // until every copy has been tried.
                if (patharraylist.size() - 1 == i) {

                    for (int z = 0; z < patharraylist.size(); z++) {
                        // kept.contains compares with equals, so originals whose copy failed are
                        // skipped and stay on disk.
                        if (kept.contains(patharraylist.get(z))) continue;

                        File file = new File(patharraylist.get(z).getStr_path());
                        Log.d("UUU---", "path-0-"  + file);

                        file.delete();

                        try {
                            // Removes the video's MediaStore row by its path; an exception here is
                            // logged and the loop goes on to the next file.
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{file.getPath()});
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    preferences.putListString("oldPath", oldpath);

                }
            }
            // After this, patharraylist holds only the videos whose copy succeeded, which is what
            // onPostExecute removes from the screen.
            patharraylist.removeAll(kept);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismisses the spinner only while it is still shown.
            if (progress != null) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
            // Runs on the main thread, after the background work: the hidden videos leave the list
            // (by object, so no removal shifts another) where the adapter redraws it.
            mMediaItems.getVideoList().removeAll(patharraylist);
            folderInVideosAdapter.notifyDataSetChanged();
            Log.d("SSSSS----", "-----");
        }
    }




    // Inflates the main menu, whose items onOptionsItemSelected handles.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case R.id.action_sss:
                Intent next = new Intent(this, VideoSearchActivity.class);
                // The search screen gets the folder's current video list.
                next.putExtra("searchvideoList", mMediaItems.getVideoList());
                startActivity(next);
                return true;

            case R.id.action_sort_by:
                // The dialog starts on the stored sort mode. Choosing a mode saves it, and
                // refreshAllVideos re-runs init, which sorts again with the new mode.
                SettingActivity.chooseSort(this, R.array.sort_videos, SettingPreferences.getFolderInAllvideos(this, "FolderInAllvideos"), mode -> {
                    SettingPreferences.saveFolderInAllvideos(this, "FolderInAllvideos", mode);
                    refreshAllVideos();
                });
                return true;
            case R.id.action_lock:

                // The flag is written synchronously with commit, so it is stored before
                // PasscodeActivity starts.
                SharedPreferences.Editor editors = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                editors.putBoolean("changepass", false);
                editors.commit();
                Intent intent = new Intent(this, PasscodeActivity.class);
                startActivity(intent);


                return true;

            case R.id.action_refresh:
                refreshAllVideos();
                return true;
            case R.id.action_network_stream:


                // Below API 23 the dialog opens at once. From API 23 on it opens only when
                // "savepermission" is true in the "Permissioncheck" preferences, and otherwise the
                // tap does nothing.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    networkStreamVideo(getApplicationContext() );
                } else {
                    if (getPermissionCheck("savepermission")) {
                        networkStreamVideo(getApplicationContext() );
                    }
                }




                return true;

            case R.id.action_settings:
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));

                return true;

            default:
                // Items not handled here return false so the framework can pass them on.
                return false;
        }
    }

    // Reads a stored boolean from the "Permissioncheck" preferences, false when absent; it does
    // not query the system's permission state.
    public boolean getPermissionCheck(String checkPermission) {

        SharedPreferences preferences = getApplicationContext()
                .getSharedPreferences("Permissioncheck", MODE_PRIVATE);
        return preferences.getBoolean(checkPermission, false);
    }

    // Shows a dialog with a URL field. OK checks for a connected mobile or Wi-Fi network, then
    // validates the URL and opens VideoViewActivity with it. The dialog is kept in aDialog so both
    // buttons can dismiss it, and OK dismisses it whatever the outcome.
    private void networkStreamVideo(final Context context) {




        AlertDialog.Builder alertdialog = new AlertDialog.Builder(VideoFolder.this, R.style.MyDialogTheme);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.nstream_dialog, null);

        final EditText url_edit = view.findViewById(R.id.url_edit);
        url_edit.requestFocus();
        url_edit.setSelection(0);

        TextView url_ok = view.findViewById(R.id.url_ok);
        TextView url_cancel = view.findViewById(R.id.url_cancel);

        url_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                aDialog.dismiss();
            }
        });

        url_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobile = connectivityManager.getNetworkInfo(connectivityManager.TYPE_MOBILE);
                // Mobile info can be null on devices without mobile data, so it is checked first;
                // either network being connected is enough.
                if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || connectivityManager.getNetworkInfo(connectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    // The text is trimmed before validation, so surrounding spaces do not fail the
                    // check.
                    String url = url_edit.getText().toString().trim();

                    boolean validurl = isValidURL(url);
                    if (validurl) {

                        Intent intent = new Intent(context, VideoViewActivity.class);
                        // Position 0 is passed with the URL, as the player gets no list on this
                        // path.
                        intent.putExtra("posss", 0);

                        intent.putExtra("videoItemurl", url);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without a connection, a second dialog asks the user to turn it on, and the
                    // URL dialog is still closed below.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoFolder.this, R.style.MyDialogTheme);
                    alertDialog.setTitle("No Internet Connection");
                    alertDialog.setMessage("Please Turn On Internet Connection To Continue.");
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = alertDialog.create();
                    alert.setCancelable(true);
                    alert.show();

                }
                aDialog.dismiss();
            }
        });
        alertdialog.setView(view);
        alertdialog.setCancelable(true);
        aDialog = alertdialog.create();
        aDialog.show();
    }


    // Returns false for null or empty input, otherwise the result of URLUtil.isValidUrl, which
    // checks only the scheme prefix.
    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        else
            return URLUtil.isValidUrl(url);
    }



    // Sorts in place by the mode stored under "FolderInAllvideos": 0 by title A to Z, 1 by
    // duration shortest first, 2 by size smallest first, and 3 by date in descending compareTo
    // order. Any other mode leaves the order as it is, and an empty list runs no sort.
    public void sortArrayList(ArrayList<Model_Video> videoList) {
        for (int i = 0; i < videoList.size(); i++) {
            if (SettingPreferences.getFolderInAllvideos(this, "FolderInAllvideos") == 0) {
                Collections.sort(videoList, new Comparator<Model_Video>() {
                    public int compare(Model_Video s1, Model_Video s2) {
                        return s1.getStr_title().compareTo(s2.getStr_title());
                    }
                });

            } else if (SettingPreferences.getFolderInAllvideos(this, "FolderInAllvideos") == 1) {
                Collections.sort(videoList, stringDuration);

            } else if (SettingPreferences.getFolderInAllvideos(this, "FolderInAllvideos") == 2) {
                Collections.sort(videoList, stringSize);

            } else if (SettingPreferences.getFolderInAllvideos(this, "FolderInAllvideos") == 3) {
                Collections.sort(videoList, new Comparator<Model_Video>() {
                    public int compare(Model_Video s1, Model_Video s2) {

                        return (s2.getStr_date().compareTo(s1.getStr_date()));
                    }
                });

            }
        }
    }

    // Orders by duration, shortest first. Each value is turned into a string and parsed as an int,
    // so a duration that is not numeric throws NumberFormatException during the sort.
    public static Comparator<Model_Video> stringDuration = new Comparator<Model_Video>() {

        public int compare(Model_Video object1, Model_Video object2) {

            return Integer.parseInt(String.valueOf(object1.getStr_duration())) - Integer.parseInt(String.valueOf(object2.getStr_duration()));
        }
    };

    public static Comparator<Model_Video> stringSize = new Comparator<Model_Video>() {

        public int compare(Model_Video s1, Model_Video s2) {

            // Sizes are compared smallest first, and must parse as longs.
            return Long.compare(Long.parseLong(String.valueOf(s1.getStr_size())), Long.parseLong(String.valueOf(s2.getStr_size())));
        }
    };

    // Handles the destination chosen for a copy or move: the result's "data" extra is the target
    // folder, and the video index and the copy flag come from the "checkcopymove" preferences.
    // With no data, the exception is caught, outputPath stays null and only the refresh runs.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String outputPath = null;

        try {
            outputPath = data.getExtras().getString("data");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String toPath = outputPath;

        SharedPreferences preferences = getSharedPreferences("checkcopymove", MODE_PRIVATE);
        // arryIndex defaults to 0 and ischeck to false, so missing values mean a move of the first
        // video.
        int index = preferences.getInt("arryIndex", 0);
        boolean isCopy = preferences.getBoolean("ischeck", false);

        Log.i("ccckkk---", "---Location---" + outputPath);
        Log.i("ccckkk---", "---File Path---" + mMediaItems.getVideoList().get(index).getStr_path());

        if (outputPath != null) {


            // The new path is the folder plus the video's title; for example, folder dir and title
            // clip.mp4 give dir/clip.mp4.
            String newFilePath = toPath + "/" + mMediaItems.getVideoList().get(index).getStr_title();

            Log.i("ccckkk---", "---New File Path---" + newFilePath);


            if (mMediaItems.getVideoList().get(index).getStr_path() != null || outputPath != null) {

                try {

                    Log.d("kkkkffff--->>>", "--All Videos--" + isCopy);


                    // When true, the video is copied through MoveFolder; when false, it is moved
                    // through MoveVideoData, which also receives the list and the index.
                    if (isCopy) {

                        Log.d("kkkkffff--->>>", "----000--All Copy--");

                        MoveFolder.startCopy(false, mMediaItems.getVideoList().get(index), newFilePath, this.getApplicationContext(), true);

                        Toast.makeText(this, "Successfully Video Copy", Toast.LENGTH_LONG).show();

                        int temp =new Random ().nextInt (2) + 0;
                        Log.d("r---","r numbver - "+temp);

                    } else if (!isCopy) {

                        Log.d("kkkkffff--->>>", "----000--All Move--");


                        MoveVideoData.startMove(false, mMediaItems.getVideoList(), mMediaItems.getVideoList().get(index), index, newFilePath, this.getApplicationContext(), true);

                        Toast.makeText(this, "Successfully Video Move", Toast.LENGTH_LONG).show();

                        int temp1 =new Random ().nextInt (2) + 0;
                        Log.d("r---","r numbver - "+temp1);
                    }



                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }

        // Runs whatever the outcome, rebuilding the list from the intent's folder and closing the
        // bottom bar.
        refreshAllVideos();
    }

    // Fills the ad container with a native banner. The previous registration is dropped, the unit
    // layout is inflated and added, the choices view is placed first in its container, the texts
    // come from the ad, and the title and call-to-action become the clickable views.
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // The call-to-action is set INVISIBLE rather than GONE when the ad has none, so it still
        // takes up its space in the layout.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());

        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }



    // The toolbar's up arrow goes through onBackPressed, so it also clears an open selection
    // before leaving.
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    // While check_button2 is set, back only clears the adapter's selection; BottomMenuHandler,
    // onRefresh and refreshAllVideos reset the flag, not this method.
    @Override
    public void onBackPressed() {
        if(check_button2){
            folderInVideosAdapter.removeSelection ();
        } else{
            super.onBackPressed();
        }

    }
}
