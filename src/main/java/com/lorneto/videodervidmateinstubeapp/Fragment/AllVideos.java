/*
 * Lists the device's videos from MediaStore in a RecyclerView and acts on a multi-selection from a
 * bottom bar: hide, delete and share, plus copy or move through an activity result. init looks up
 * the views, then fn_checkpermission (or onRequestPermissionsResult after the permission prompt)
 * calls fn_video, which fills all_video, sorts it by the saved "Allvideos" mode and builds the
 * static adapter. all_video is shared state: the adapter's selected ids are positions in it, the
 * bottom-bar handlers index into it, and LockVideos removes hidden items from it. Refresh, sort
 * changes and activity results all rerun init on the stored root view.
 */
package com.lorneto.videodervidmateinstubeapp.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.MoveFolder;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.MoveVideoData;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.PasscodeActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.SettingActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoSearchActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoViewActivity;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.Preferences;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.SettingPreferences;
import com.lorneto.videodervidmateinstubeapp.MainAdapterData.AllVideosAdapter;
import com.lorneto.videodervidmateinstubeapp.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;

import org.apache.commons.io.FileUtils;

public class AllVideos extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * all_video is the list the adapter shows, and selection positions index into it; fn_video and
     * fetchAllVideos replace it with a new list rather than clearing it.
     */
    ArrayList<Model_Video> all_video, new_video;
    AlertDialog aDialog = null;

    /**
     * Filled by fetchAllVideos with the .mp4 files found by the recursive scan of external
     * storage.
     */
    public ArrayList<File> videos;
    /**
     * Static, so it outlives this fragment instance; each fn_video call replaces it with an
     * adapter over the new all_video.
     */
    public static AllVideosAdapter allVideosAdapter;
    RecyclerView rView_all_video;
    private SwipeRefreshLayout refresh_all_video;
    View nView;
    TextView allvideo_text;
    LinearLayout bottom_main_layout, all_select_layout,shuffle_video_play, delete_layout, share_layout, hide_layout;
    /**
     * Request code that onRequestPermissionsResult matches before it loads the list.
     */
    static final int REQUEST_PERMISSIONS = 100;
    int count;
    public Preferences preferences;
    /**
     * Mirrors whether the bottom bar is shown. BottomMenuHandler sets it, and both refresh paths
     * clear it.
     */
    public static boolean check_button1 = false;

    public AllVideos() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_allvideos, container, false);
        // new_video is only created here.
        new_video = new ArrayList<>();

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

        // Kept so that onRefresh and refreshAllVideos can rerun init on the same root view.
        nView = view;

        // LockVideos reads and writes the "oldPath" list through this object, so it must exist
        // before any hide runs.
        preferences = new Preferences(getContext());

        init(view);

        return view;
    }

    /**
     * Re-run on every refresh. It looks the views up again and replaces their listeners rather
     * than adding to them. fn_checkpermission builds the adapter before BottomMenuHandler reads
     * its selection count, so the bar reflects the new adapter.
     */
    private void init(final View view) {

        rView_all_video = view.findViewById(R.id.rAll_all_Video);

        rView_all_video.setLayoutManager(new LinearLayoutManager(getContext()));

        refresh_all_video = view.findViewById(R.id.sLayout_all_video);

        refresh_all_video.setOnRefreshListener(this);

        allvideo_text = view.findViewById(R.id.label_allvideo);


        bottom_main_layout = view.findViewById(R.id.bMain_all_video);
        all_select_layout = view.findViewById(R.id.all_select_layout_all_video);
        hide_layout = view.findViewById(R.id.hide_layout_all_video);
        share_layout = view.findViewById(R.id.share_layout_all_video);
        delete_layout = view.findViewById(R.id.delete_layout_all_video);
        shuffle_video_play = view.findViewById(R.id.shuffle_play_video_all_video);
        // Hidden until fn_video finds at least two videos.
        shuffle_video_play.setVisibility(View.GONE);


        fn_checkpermission();

        // The click listeners read allVideosAdapter and all_video when clicked, not when set, so
        // they follow later reloads.
        onBottomMenuClickEvent();

        BottomMenuHandler();

    }

    /**
     * The request is made only when both storage permissions are denied. If either one is granted,
     * the list loads at once. When a rationale is due for both, after an earlier denial, the request
     * is made all the same.
     */
    private void fn_checkpermission() {

        if ((ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            // The list stays empty until the result reaches onRequestPermissionsResult under
            // REQUEST_PERMISSIONS.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
        } else {
            Log.d("Else-----","Else");
            fn_video();
            // fn_video loads synchronously, so the list is already filled when the refresh spinner
            // is stopped.
            refresh_all_video.setRefreshing(false);
        }
    }

    /**
     * Runs the MediaStore query on the calling thread. It keeps rows whose title, duration and
     * size are all non-null, updates the shuffle button and empty label, sorts when there are two
     * or more rows, and swaps in a new adapter.
     */
    public void fn_video(){
        all_video = new ArrayList<Model_Video>();

        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_thumb;

        String absolutePathOfVideo = null;
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // MediaColumns.DATA and Video.Media.DATA name the same column, so each item's path and
        // thumb get the same value.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED};

        // Rows arrive newest first by DATE_TAKEN. With zero or one row that order is kept, because
        // no sort runs.
        cursor = this.getContext().getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        column_index_thumb = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int title_index_column_return = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int file_Duration_index_column_return = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int file_size_index_column_return = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        // DATE_MODIFIED is stored as text. sortArrayList mode 3 compares it as a string, newest
        // first.
        int datemodify_return = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);

        while (cursor.moveToNext()) {

            // A row missing any of these three columns is skipped. Path and date can still be null
            // in a kept row.
            if (cursor.getString(title_index_column_return) != null){
                if (cursor.getString(file_Duration_index_column_return) != null){
                    if (cursor.getString(file_size_index_column_return) != null){

                        absolutePathOfVideo = cursor.getString(column_index_data);

                        Model_Video objAllPath = new Model_Video();
                        objAllPath.setStr_path(absolutePathOfVideo);
                        objAllPath.setStr_thumb(cursor.getString(column_index_thumb));
                        objAllPath.setStr_title(cursor.getString(title_index_column_return));
                        objAllPath.setStr_duration(cursor.getString(file_Duration_index_column_return));
                        objAllPath.setStr_size(cursor.getString(file_size_index_column_return));
                        objAllPath.setStr_date(cursor.getString(datemodify_return));

                        all_video.add(objAllPath);
                    }
                }
            }
        }
        cursor.close();

        SettingPreferences.getAllVideos(getContext(), "Allvideos");

        // With 0 rows the empty label shows. With 1 there is nothing to shuffle or reorder. With 2
        // or more the shuffle button shows and the list is sorted.
        if (all_video.size() == 0){
            allvideo_text.setVisibility(View.VISIBLE);
            shuffle_video_play.setVisibility(View.GONE);
        } else if (all_video.size() == 1){
            allvideo_text.setVisibility(View.GONE);
            shuffle_video_play.setVisibility(View.GONE);
        } else {
            allvideo_text.setVisibility(View.GONE);
            shuffle_video_play.setVisibility(View.VISIBLE);
            sortArrayList(all_video);
        }

        // The adapter wraps the same all_video object, so later removals from the list show after
        // notifyDataSetChanged.
        allVideosAdapter = new AllVideosAdapter(getActivity(), all_video, AllVideos.this);
        rView_all_video.setAdapter(allVideosAdapter);

        shuffle_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shuffled copy goes to the player; the rows keep the list they show.
                ArrayList<Model_Video> shuffled = new ArrayList<>(all_video);
                Collections.shuffle(shuffled);

                // The index falls in 0..size-1; with 5 videos, Math.random()*5 truncates to 0..4.
                int random_num = (int)(Math.random() * shuffled.size());

                Log.d("oooookkkkk----->","-111-List---"+shuffled.size());
                Log.d("oooookkkkk----->","---Pos---"+random_num);

                // Stores "shufflevideoplay" = true in the "PROJECT_NAME" preferences before the
                // player starts.
                setShuffleVideoPlay("shufflevideoplay", true);

                Intent intent = new Intent(getContext(), VideoViewActivity.class);
                // The player receives the chosen item's path, the whole shuffled list and its
                // index; for example, path of shuffled[3], the list, and 3.
                intent.putExtra("videoItem", shuffled.get(random_num).getStr_path());
                intent.putExtra("videoList", shuffled);
                intent.putExtra("posss", random_num);
                getActivity().startActivity(intent);

            }
        });
    }

    /**
     * Replaces all_video with an empty list and refills it through findVideos. It does not touch
     * the adapter, so the screen does not change until one is built over the new list.
     */
    public void fetchAllVideos() {
        all_video = new ArrayList<>();

        videos = findVideos(Environment.getExternalStorageDirectory());
    }

    /**
     * Depth-first walk. Non-hidden directories are recursed into. Every other entry whose name
     * ends in ".mp4" (case-sensitive) is returned and also appended to all_video as a Model_Video.
     */
    public ArrayList<File> findVideos(File file) {
        ArrayList<File> videoList = new ArrayList<>();
        File[] files = file.listFiles();
        for (File singleFile : files) {
            if (singleFile.isDirectory() && !singleFile.isHidden()) {
                videoList.addAll(findVideos(singleFile));
            } else {
                if (singleFile.getName().endsWith(".mp4")) {
                    videoList.add(singleFile);

                    Model_Video objVideo = new Model_Video();
                    objVideo.setStr_path(singleFile.getPath());

                    Log.d("hjhjhjh--->", "---Size---" + singleFile.getPath());
                    objVideo.setStr_title(singleFile.getName());

                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(getContext(), Uri.fromFile(singleFile));
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    Date lastModDate = new Date(singleFile.lastModified());

                    // The duration comes from a MediaStore lookup by path; the result is 0 when no
                    // row matches.
                    objVideo.setStr_duration(String.valueOf(checkVideoDurationValidation(getContext(), Uri.parse(singleFile.getPath()))));
                    // The date is the text of Date.toString, not epoch seconds as in fn_video.
                    objVideo.setStr_date(String.valueOf(lastModDate));
                    // Integer division gives kilobytes, so 2,500,000 bytes becomes "2441".
                    objVideo.setStr_size(String.valueOf(singleFile.length()/1024));
                    // FPath is the parent directory of the file.
                    objVideo.setStr_FPath(singleFile.getParent());

                    all_video.add(objVideo);
                }

            }
        }
        return videoList;
    }

    /**
     * Queries MediaStore for the DURATION column at the given uri. Returns the first row's value
     * in milliseconds, or 0 when there is no cursor or no row.
     */
    public long checkVideoDurationValidation(Context context, Uri uri) {
        Log.d("CommonHandler", "Uri: " + uri);
        final String[] VIDEO_PROJECTION =
                new String[]{
                        MediaStore.Video.VideoColumns.DURATION
                };

        Cursor cursor = MediaStore.Video.query(context.getContentResolver(), uri, VIDEO_PROJECTION);

        if ((cursor != null) && cursor.moveToFirst()) {
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
            cursor.close();
            return duration;
        } else {
            return 0;
        }
    }

    /**
     * commit writes synchronously, so the flag is on disk before the player activity starts.
     */
    public void setShuffleVideoPlay(String key, boolean value) {
        SharedPreferences some = getContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = some.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * An empty list starts nothing, so no progress dialog appears. Otherwise LockVideos runs
     * asynchronously and this returns before any file is copied.
     */
    public void HideVideos(ArrayList<Model_Video> arrayList) {
        if (arrayList.size() > 0) {

            LockVideos lockVideos = new LockVideos(arrayList);
            lockVideos.execute((Void) null);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Below API 23, where runtime permissions do not exist, each item acts directly. From 23 on,
     * each item needs the "savepermission" flag in "Permissioncheck" to be true. Only network
     * stream shows no toast when the flag is false. Handled items return true; unknown ids return
     * false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case R.id.action_settings:
                if (Build.VERSION.SDK_INT < 23) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                } else {
                    if (getPermissionCheck("savepermission") == true) {
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            case R.id.action_sss:
                if (Build.VERSION.SDK_INT < 23) {
                    startActivity(new Intent(getActivity(), VideoSearchActivity.class));
                } else {
                    if (getPermissionCheck("savepermission") == true) {
                        startActivity(new Intent(getActivity(), VideoSearchActivity.class));
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;

            case R.id.action_sort_by:
                if (Build.VERSION.SDK_INT < 23) {
                    sortBy();
                } else {
                    if (getPermissionCheck("savepermission") == true) {
                        sortBy();
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;

            case R.id.action_refresh:
                if (Build.VERSION.SDK_INT < 23) {
                    refreshAllVideos();
                } else {
                    if (getPermissionCheck("savepermission") == true) {
                        refreshAllVideos();
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;

            case R.id.action_lock:
                if (Build.VERSION.SDK_INT < 23) {
                    // "changepass" is set false in "MyPrefsFile" before PasscodeActivity opens.
                    SharedPreferences pref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("changepass", false);
                    editor.commit();

                    startActivity(new Intent(getActivity(), PasscodeActivity.class));

                } else {
                    if (getPermissionCheck("savepermission") == true) {
                        SharedPreferences pref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("changepass", false);
                        editor.commit();

                        startActivity(new Intent(getActivity(), PasscodeActivity.class));
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            case R.id.action_network_stream:
                if (Build.VERSION.SDK_INT < 23) {
                    networkStreamVideo(getContext());
                } else {
                    if (getPermissionCheck("savepermission") == true) {
                        networkStreamVideo(getContext());
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** Saves the chosen "Allvideos" mode and reloads the list in that order. */
    private void sortBy() {
        SettingActivity.chooseSort(getContext(), R.array.sort_videos, SettingPreferences.getAllVideos(getContext(), "Allvideos"), mode -> {
            SettingPreferences.saveAllVideos(getContext(), "Allvideos", mode);
            refreshAllVideos();
        });
    }

    /**
     * Builds the URL dialog and keeps it in aDialog so both button listeners can dismiss it.
     * aDialog is assigned at create below, before any click can happen.
     */
    private void networkStreamVideo(final Context context) {

        AlertDialog.Builder adb = new AlertDialog.Builder(context, R.style.MyDialogTheme);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.nstream_dialog, null);
        final EditText editText = layout.findViewById(R.id.url_edit);

        editText.requestFocus();
        editText.setSelection(0);
        final TextView ok_btn = layout.findViewById(R.id.url_ok);
        TextView cancel_btn = layout.findViewById(R.id.url_cancel);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aDialog.dismiss();
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Counts as online when either the mobile or the wifi network reports CONNECTED.
                if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                        (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
                    //we are connected to a network
                    String url = editText.getText().toString().trim();
                    // Empty text fails isValidURL. Otherwise URLUtil decides whether the text is a
                    // URL.
                    if (isValidURL(url)) {
                        Intent playVideoIntent = new Intent(context, VideoViewActivity.class);
                        // Only the URL and position 0 are sent; no video list goes with a stream.
                        playVideoIntent.putExtra("posss", 0);
                        playVideoIntent.putExtra("videoItemurl", url);

                        getActivity().startActivity(playVideoIntent);
                    } else {
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                    // The input dialog closes whether the URL was valid or not.
                    aDialog.dismiss();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                    builder.setTitle("No Internet Connection");

                    builder.setMessage("Please Turn On Internet Connection To Continue.");


                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    //Creating dialog box
                    AlertDialog alert = builder.create();
                    alert.setCancelable(true);
                    alert.show();
                    // With no connection a second dialog explains why, and the input dialog closes
                    // behind it.
                    aDialog.dismiss();

                }
            }
        });
        adb.setView(layout);
        adb.setCancelable(true);
        aDialog = adb.create();
        aDialog.show();
    }

    // Comparators used to sort videos
    public static Comparator<Model_Video> stringDuration = new Comparator<Model_Video>() {
        @Override
        public int compare(Model_Video temp1, Model_Video temp2) {
            return Integer.parseInt(String.valueOf(temp1.getStr_duration())) - Integer.parseInt(String.valueOf(temp2.getStr_duration()));
        }
    };
    /**
     * Sizes are parsed as long. Any non-numeric text throws NumberFormatException out of the sort.
     */
    public static Comparator<Model_Video> stringSize = new Comparator<Model_Video>() {
        @Override
        public int compare(Model_Video temp1, Model_Video temp2) {
            return Long.compare(Long.parseLong(String.valueOf(temp1.getStr_size())), Long.parseLong(String.valueOf(temp2.getStr_size())));
        }
    };
    /**
     * Returns false on null or empty text before URLUtil is consulted.
     */
    public static boolean isValidURL(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        return URLUtil.isValidUrl(urlStr);
    }

    /**
     * Reads the "Allvideos" mode from SettingPreferences and sorts the list in place. 0 is title
     * ascending, 1 is duration ascending, 2 is size ascending and 3 is date text descending. Any
     * other value leaves the order unchanged.
     */
    public void sortArrayList(ArrayList<Model_Video> arrayList) {

        for (int i = 0; i < arrayList.size(); i++) {
            if (SettingPreferences.getAllVideos(getContext(), "Allvideos") == 0) {
                Collections.sort(arrayList, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video s1, Model_Video s2) {
                        Log.d("kkkkkk>>>>----->", "---000---" + s1.getStr_title());
                        Log.d("kkkkkk>>>>----->", "---111---" + s2.getStr_title());

                        // A null title compares equal to any title, so that item stays where it is
                        // relative to the others.
                        if (s1.getStr_title() != null && s2.getStr_title() != null) {
                            // String.compareTo is case-sensitive, so "Zoo.mp4" sorts before
                            // "apple.mp4".
                            return s1.getStr_title().compareTo(s2.getStr_title());
                        } else {
                            return 0;
                        }
                    }
                });

            }else if (SettingPreferences.getAllVideos(getContext(), "Allvideos")== 1) {
                Collections.sort(arrayList, stringDuration);
            } else if (SettingPreferences.getAllVideos(getContext(), "Allvideos") == 2) {
                Collections.sort(arrayList, stringSize);
            } else if (SettingPreferences.getAllVideos(getContext(), "Allvideos") == 3) {
                Collections.sort(arrayList, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video s1, Model_Video s2) {
                        // String comparison, newest first. For epoch-second strings of equal
                        // length this matches numeric order: "1700000000" comes before
                        // "1600000000".
                        return s2.getStr_date().compareTo(s1.getStr_date());
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            for (int i = 0; i < grantResults.length; i++) {
                if ((grantResults.length > 0) && (grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                    fn_video();
                } else {
                    Toast.makeText(getContext(), "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /// Bottom Menu OpertionS
    public void BottomMenuHandler(){
        if (allVideosAdapter != null && allVideosAdapter.getSelectedCount() > 0){
            bottom_main_layout.setVisibility(View.VISIBLE);
            check_button1 = true;
        }else {
            check_button1 = false;
            bottom_main_layout.setVisibility(View.GONE);
        }
    }
    public void onBottomMenuClickEvent(){
        // Toggles select-all. When every row is already selected the selection is cleared;
        // otherwise each position 0..size-1 is selected and the bar is shown once the count
        // becomes positive.
        all_select_layout.setOnClickListener(new View.OnClickListener() {//ALL VIDEOS SELECT ALL
            @Override
            public void onClick(View v) {
                if (allVideosAdapter.getSelectedCount() == all_video.size()) {
                    allVideosAdapter.removeSelection();
                } else {
                    for (int i = 0; i < all_video.size(); i++) {
                        allVideosAdapter.selectView(i, true);

                        boolean ischeck = allVideosAdapter.getSelectedCount() > 0;

                        if (ischeck && (bottom_main_layout.getVisibility() == View.GONE)) {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        } else if (!ischeck && bottom_main_layout.getVisibility() == View.VISIBLE) {
                            bottom_main_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        hide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hiding needs "isLogin" true in the "checkbox" preferences, meaning a passcode is
                // set. Otherwise PasscodeActivity opens instead.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("checkbox", Context.MODE_PRIVATE);

                boolean isLogin = sharedPreferences.getBoolean("isLogin", false);

                if (isLogin) {
                    try {
                        if (allVideosAdapter.getSelectedCount() >= 1) {
                            /*------------------HIDE VIDOES Code ------------*/
                            SparseBooleanArray selected = allVideosAdapter.getSelectedIds();
                            int[] selectedItemPositions = new int[selected.size()];

                            ArrayList<Model_Video> patharraylist = new ArrayList<Model_Video>();
                            StringBuilder stringBuilder = new StringBuilder();

                            for (int i = 0; i < selected.size(); i++) {
                                if (selected.valueAt(i) == true) {
                                    selectedItemPositions[i] = selected.keyAt(i);
                                    stringBuilder.append(selected.keyAt(i)).append(":");

                                    // The Model_Video object itself is collected, so LockVideos
                                    // can later remove it from all_video by object.
                                    patharraylist.add(all_video.get(selectedItemPositions[i]));

                                    bottom_main_layout.setVisibility(View.GONE);

                                    allVideosAdapter.removeSelection();
                                }
                            }
                            // LockVideos removes the hidden items from all_video only when it
                            // finishes, so the toast below shows first.
                            HideVideos(patharraylist);

                            Toast.makeText(getContext(), "Successfully Hide Video", Toast.LENGTH_SHORT).show();
                            Random r = new Random();
                            int randomNumber = r.nextInt(2);
                            Log.d("r---", "r numbver - " + randomNumber);

                        } else {
                            Toast.makeText(getContext(), "Select downloader", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!isLogin) {
                    startActivity(new Intent(getContext(), PasscodeActivity.class));
                    Toast.makeText(getContext(), "Please Set Pin Lock & Security Question", Toast.LENGTH_SHORT).show();
                }
            }
        });

        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted until the user confirms with Yes.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
                builder.setTitle(" Delete ");

                builder.setMessage("Are you sure?");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // All selected items are collected before any removal, while positions
                        // still match all_video.
                        SparseBooleanArray selected = allVideosAdapter.getSelectedIds();
                        int[] selectedItemPositions = new int[selected.size()];

                        ArrayList<Model_Video> patharraylist = new ArrayList<Model_Video>();
                        StringBuilder stringBuilder = new StringBuilder();

                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i) == true) {
                                selectedItemPositions[i] = selected.keyAt(i);
                                stringBuilder.append(selected.keyAt(i)).append(":");
                                patharraylist.add(all_video.get(selectedItemPositions[i]));
                            }
                        }

                        // Delete by item, since removing from the list shifts the later positions
                        for (Model_Video video : patharraylist) {
                            try {
                                File file = new File(video.getStr_path());
                                // Only paths that still exist as regular files are deleted and
                                // dropped from the list. Anything else stays listed.
                                if (file.exists() && file.isFile()) {
                                    deleteVideoFromMediaStore(video.getStr_path()); //Method call for deleting video
                                    all_video.remove(video);
                                    try {
                                        allVideosAdapter.notifyDataSetChanged();

                                        // Folders.foldersAdapter is a static field of another
                                        // class. Any exception here is printed and the loop goes
                                        // on to the next video.
                                        Folders.foldersAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        Toast.makeText(getContext(), "Delete Successfully...", Toast.LENGTH_SHORT).show();
                        Random r = new Random();
                        int randomNumber = r.nextInt(2);
                        Log.d("r---", "r numbver - " + randomNumber);

                        allVideosAdapter.notifyDataSetChanged();

                        bottom_main_layout.setVisibility(View.GONE);

                        // When nothing is left the fragment pops the back stack; otherwise the
                        // selection is cleared.
                        if (all_video.size() > 0) {
                            allVideosAdapter.removeSelection();
                        } else {
                            getFragmentManager().popBackStack();
                        }
                    }
                });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //  Action for 'NO' Button
                                dialog.cancel();
                            }
                        });
                //Creating dialog box
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        SparseBooleanArray selected = allVideosAdapter.getSelectedIds();
                        int[] selectedItemPositions = new int[selected.size()];

                        ArrayList<Model_Video> patharraylist = new ArrayList<Model_Video>();
                        StringBuilder stringBuilder = new StringBuilder();

                        for (int i = 0; i < selected.size(); i++) {
                                if (selected.valueAt(i) == true) {
                                    selectedItemPositions[i] = selected.keyAt(i);
                                    stringBuilder.append(selected.keyAt(i)).append(":");

                                    patharraylist.add(all_video.get(selectedItemPositions[i]));
                                }
                        }
                        Log.d("kkkksss---->", "---Size---" + all_video.size());

                        final int size = selectedItemPositions.length;

                        Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        ArrayList<Uri> uris = new ArrayList<Uri>();
                        i.setType("video/*");
                        for (int k = 0; k < size; k++) {
                                int selectedImagePosition = selectedItemPositions[k];
                                uris.add(Uri.fromFile(new File(all_video.get(selectedImagePosition).getStr_path())));
                                // The same list object is stored on each pass, so the extra ends
                                // up holding every uri.
                                i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        }
                        startActivity(Intent.createChooser(i, "share Video!"));


                        // The selection is cleared and the bar hidden as soon as the chooser
                        // starts, whether or not anything is shared.
                        allVideosAdapter.removeSelection();
                        BottomMenuHandler();
                }
        });
    }

    public void deleteVideoFromMediaStore(String path) {
        File filetodelete;
        filetodelete = new File(path);
        deleteFiles(filetodelete);

    }

    /**
     * Deletes the file from disk first, then removes its MediaStore row by canonical path. If no
     * row matched and the canonical path differs from the absolute one, as when the path runs
     * through a symbolic link, it retries with the absolute path.
     */
    public void deleteFiles(File fp) {
        ContentResolver cr = getActivity().getContentResolver();

        String fileToDelpath = "";
        try {
            fp.delete();
            // getCanonicalPath can throw IOException; the catch then uses the absolute path for
            // the MediaStore match.
            fileToDelpath = fp.getCanonicalPath();

        } catch (Exception e) {
            fp.delete();
            fileToDelpath = fp.getAbsolutePath();
        }

        Uri deleteUri;
        deleteUri = MediaStore.Files.getContentUri("external");
        String selectionFiles = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgsFiles = new String[]{fileToDelpath};

        int result = cr.delete(deleteUri, selectionFiles, selectionArgsFiles);


        if (result == 0 && !fp.getAbsolutePath().equals(fileToDelpath)) {
            // Audio.Media.DATA is the same path column as in the Files table, so the retry still
            // matches by path.
            selectionFiles = MediaStore.Audio.Media.DATA + "=?";
            selectionArgsFiles = new String[]{fp.getAbsolutePath()};
            cr.delete(MediaStore.Files.getContentUri("external"), selectionFiles, selectionArgsFiles);
        }
    }
    /// Bottom Menu OpertionS END

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        String path = null;

        try {
            // Throws when the result carries no intent or no extras. It is caught and printed, and
            // path stays null, so nothing is copied or moved.
            path = data.getExtras().getString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
        int indexA = sharedPreferences.getInt("arryIndex", 0);
        boolean copyMode = sharedPreferences.getBoolean("ischeck", false);

        Log.i("ccckkk---", "---Location---" + path);
        Log.i("ccckkk---", "---File Path---" + all_video.get(indexA).getStr_path());

        String selectedPaths = null;
        if (path != null) {
            // The target is folder + "/" + title; "/storage/x/Movies" and "clip.mp4" give
            // "/storage/x/Movies/clip.mp4".
            selectedPaths = path + "/" + all_video.get(indexA).getStr_title();
            Log.i("ccckkk---", "---New File Path---" + selectedPaths);
            if (all_video.get(indexA).getStr_path() != null || path != null) {
                Log.d("kkkkffff--->>>", "--All Videos--" + copyMode);
                if (copyMode == true) {//start to copy the file in the selected path
                    Log.d("kkkkffff--->>>", "----000--All Copy--");
                    try {
                        MoveFolder.startCopy(false, all_video.get(indexA), selectedPaths, getContext(), true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // The toast shows even when startCopy threw, because the Throwable is caught
                    // above it.
                    Toast.makeText(getActivity(), "Successfully Video Copy", Toast.LENGTH_SHORT).show();
                    Random r = new Random();
                    int randomNumber = r.nextInt(2);
                    Log.d("r---", "r numbver - " + randomNumber);

                } else if(copyMode ==false) {//start to Move the file in the selected path
                    Log.d("kkkkffff--->>>", "----000--All Move--");
                    try {
                        // Move also receives all_video and the index, so MoveVideoData can work on
                        // the shown list.
                        MoveVideoData.startMove(false, all_video, all_video.get(indexA), indexA, selectedPaths, getContext(), true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getActivity(), "Successfully Video Move", Toast.LENGTH_SHORT).show();
                    Random r = new Random();
                    int randomNumber = r.nextInt(2);
                    Log.d("r---", "r numbver - " + randomNumber);

                }
            }

        }

        // Runs for every result, including ones with no destination folder.
        refreshAllVideos();

    }

    /**
     * Returns false when the key has never been stored.
     */
    public boolean getPermissionCheck(String key) {
        SharedPreferences some = getContext().getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        return some.getBoolean(key, false);
    }

    @Override
    public void onRefresh() {
        // Stops the pull-to-refresh spinner, then rebuilds everything through init and hides the
        // bottom bar.
        refresh_all_video.setRefreshing(false);

        init(nView);

        check_button1 = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    /**
     * Same reload as onRefresh, without touching the spinner. Used after sorting, menu refresh and
     * copy or move.
     */
    public void refreshAllVideos() {
        init(nView);
        check_button1 = false;
        bottom_main_layout.setVisibility(View.GONE);
    }


    // -------------------------- HIDE ----------------------------- //
    public class LockVideos extends AsyncTask<Void, Void, Void> {
        /**
         * The constructor replaces this initial list with the caller's list, so the trimming in
         * doInBackground changes the caller's list too.
         */
        ArrayList<Model_Video> patharraylist = new ArrayList<Model_Video>();
        ProgressDialog progress;

        public LockVideos(ArrayList<Model_Video> videosToHide) {
            this.patharraylist = videosToHide;
            // The dialog is built with the activity on the thread that creates the task.
            progress = new ProgressDialog(getActivity());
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

            ArrayList<Model_Video> a = new ArrayList<>();
            ArrayList<Model_Video> kept = new ArrayList<>();


            ArrayList<String> oldPathList = new ArrayList<>();

            // Earlier hidden paths are loaded first so new ones are appended rather than replacing
            // them.
            oldPathList = preferences.getListString("oldPath");

            String extr = String.valueOf(Environment.getExternalStorageDirectory());

            File mFolder = new File(extr + File.separator + ".MyGallery/downloader/");

            mFolder.mkdirs();

            for (int i = 0; i < patharraylist.size(); i++) {
                File source = new File(patharraylist.get(i).getStr_path());

                Log.d("UUU---", "path---"+source);


                String extn = String.valueOf(Environment.getExternalStorageDirectory());

                // The hidden copy keeps only the file name. Two sources named "a.mp4" in different
                // folders collide, and the second one is kept in place.
                File hiddenFile = new File(extn + File.separator + ".MyGallery/downloader/" + source.getName());

                hiddenFile.getParent();
                try {
                    // A hidden video of that name is not overwritten; this one is then kept, as is
                    // one whose copy fails.
                    if (hiddenFile.exists()) throw new IOException(hiddenFile + " is already hidden");
                    FileUtils.copyFile(source, hiddenFile);
                    oldPathList.add(patharraylist.get(i).getStr_path());
                } catch (IOException e) {
                    e.printStackTrace();
                    kept.add(patharraylist.get(i));
                }

                a.add(new Model_Video());

                // The delete pass runs once, on the last iteration, after every copy has been
                // tried.
                if ((patharraylist.size() - 1) == i) {

                    for (int j = 0; j < patharraylist.size(); j++) {
                        // Originals whose copy failed are skipped, so a video is deleted only when
                        // its hidden copy exists.
                        if (kept.contains(patharraylist.get(j))) continue;
                        File file = new File(patharraylist.get(j).getStr_path());
                        Log.d("UUU---", "path-0-"+file);

                        file.delete();
                        try {
                            // Removes the video's MediaStore row by its path, so it no longer
                            // shows in media queries.
                            getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{file.getPath()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The appended list is saved once for the whole batch.
                    preferences.putListString("oldPath", oldPathList);
                }
            }
            // Now only successfully hidden items remain, and onPostExecute removes exactly those
            // from all_video.
            patharraylist.removeAll(kept);
            return null;
        }

        /**
         * Runs on the main thread after the copy loop. It closes the spinner and removes the
         * hidden items from the list where the adapter is told of it.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            // These objects came from all_video itself, so they match their entries there even if
            // Model_Video does not override equals.
            all_video.removeAll(patharraylist);
            allVideosAdapter.notifyDataSetChanged();
        }
    }

}
