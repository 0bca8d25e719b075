/*
 * Lists the device's videos from the MediaStore video table in a RecyclerView, sorted by a stored
 * preference, and lets the user hide selected videos, copy or move one to a chosen folder, or play
 * a typed network URL. Loading runs onCreate, then init, then fn_checkpermission, then fn_video,
 * which rebuilds all_video and installs a new static adapter over it. Menu actions read selection
 * positions from that adapter and use them as indexes into all_video, so the two must stay in the
 * same order. Hiding runs in the LockVideos background task, and every refresh path reloads
 * through init.
 */
package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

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
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.MoveFolder;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.MoveVideoData;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.Preferences;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.SettingPreferences;
import com.lorneto.videodervidmateinstubeapp.MainAdapterData.NewAllVideosAdapter;
import com.lorneto.videodervidmateinstubeapp.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;

import org.apache.commons.io.FileUtils;

/**
 * Implements OnRefreshListener so that the swipe gesture calls onRefresh, which reloads the list
 * through init.
 */
public class VideoAllData extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, and replaced on each fn_video call; it is read by the hide action,
     * BottomMenuHandler, onBackPressed and LockVideos.onPostExecute.
     */
    public static NewAllVideosAdapter newallVideosAdapter;
    /**
     * Holds 100, the same value written as a literal in fn_checkpermission and
     * onRequestPermissionsResult.
     */
    static final int REQUEST_PERMISSIONS = 100;

    /**
     * Rows shown by the adapter. Adapter selection positions and the copy/move index from
     * preferences both index into this list, so its order must match the screen.
     */
    ArrayList<Model_Video> all_video;
    TextView allvideo_text;
    public Preferences preferences;
    RecyclerView rView_all_video;
    private SwipeRefreshLayout refresh_all_video;
    /**
     * Filled only by fetchAllVideos with the matching File objects.
     */
    public ArrayList<File> videos;
    /**
     * Kept in a field because the dialog's button listeners, created before the dialog exists,
     * dismiss it later on click.
     */
    AlertDialog aDialog = null;
    /**
     * True while the adapter has selected rows; onBackPressed uses it to clear the selection
     * instead of leaving.
     */
    private boolean check_button6 = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allvidesssos);
        Toolbar mToolbar = findViewById(R.id.toolbar_all_video);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("All Videos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created before init because LockVideos later reads and writes the stored old-path list
        // through it.
        this.preferences = new Preferences(this);
        init();
    }

    /**
     * Called again on every refresh, so each call looks up the views again, re-registers the
     * listener and reloads the list.
     */
    private void init() {
        this.rView_all_video = findViewById(R.id.rAll_all_Video);
        this.rView_all_video.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.refresh_all_video = findViewById(R.id.sLayout_all_video);
        this.refresh_all_video.setOnRefreshListener(this);
        this.allvideo_text = findViewById(R.id.label_allvideo);
        fn_checkpermission();
        // Runs after fn_video may have installed a fresh adapter, so check_button6 follows the new
        // adapter's selection count.
        BottomMenuHandler();
    }

    private void fn_checkpermission() {
        // The request is made only when both permissions are missing; if either one is granted,
        // the list loads at once.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Asked also when a rationale is due after an earlier denial.
            // Request code 100 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            // Loading waits for onRequestPermissionsResult, which calls fn_video for each granted
            // result.
            return;
        }
        Log.e("Else", "Else");
        fn_video();
        // Stops the swipe spinner in case this call came from a refresh.
        this.refresh_all_video.setRefreshing(false);
    }

    /**
     * Each call starts a new list and a new adapter, so earlier selections are dropped.
     */
    public void fn_video() {
        this.all_video = new ArrayList<>();
        // "_data" is requested twice, so path and thumbnail read the same column. This order is
        // replaced by sortArrayList whenever the list is non-empty.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id", "_data", "_display_name", "duration", "_size", "date_modified"}, null, null, "datetaken DESC");
        int column_index = cursor.getColumnIndexOrThrow("_data");
        int thumb = cursor.getColumnIndexOrThrow("_data");
        int title = cursor.getColumnIndexOrThrow("_display_name");
        int duration = cursor.getColumnIndexOrThrow("duration");
        int size = cursor.getColumnIndexOrThrow("_size");
        int date = cursor.getColumnIndexOrThrow("date_modified");
        while (cursor.moveToNext()) {
            // Rows missing a display name, duration or size are skipped, so the size and duration
            // comparators only see non-null strings from this path; the date may still be null.
            if (cursor.getString(title) != null && cursor.getString(duration) != null && cursor.getString(size) != null) {
                String str_path = cursor.getString(column_index);
                Model_Video obj_model = new Model_Video();
                obj_model.setStr_path(str_path);
                obj_model.setStr_thumb(cursor.getString(thumb));
                obj_model.setStr_title(cursor.getString(title));
                obj_model.setStr_duration(cursor.getString(duration));
                obj_model.setStr_size(cursor.getString(size));
                obj_model.setStr_date(cursor.getString(date));
                this.all_video.add(obj_model);
            }
        }
        cursor.close();
        // The returned sort mode is not kept here; sortArrayList reads it again itself.
        SettingPreferences.getAllVideos(getApplicationContext(), "Allvideosss");
        // An empty result shows the empty-state label and skips sorting.
        if (this.all_video.size() == 0) {
            this.allvideo_text.setVisibility(View.VISIBLE);
        } else {
            this.allvideo_text.setVisibility(View.GONE);
            sortArrayList(this.all_video);
        }
        // The adapter gets this activity as well as the list, so it can call back into it.
        newallVideosAdapter = new NewAllVideosAdapter(getApplicationContext(), this.all_video, this);
        this.rView_all_video.setAdapter(newallVideosAdapter);
    }

    /**
     * A file-system scan that clears all_video and refills it through findVideos, storing the
     * matched files in videos; it builds no adapter and sets no label.
     */
    public void fetchAllVideos() {
        this.all_video = new ArrayList<>();
        this.videos = findVideos(Environment.getExternalStorageDirectory());
    }

    /**
     * Walks the tree depth first and skips hidden directories. Every name ending in ".mp4"
     * (case-sensitive) goes both into the returned list and, as a Model_Video, into all_video.
     */
    public ArrayList<File> findVideos(File file) {
        try {
            ArrayList<File> arrayList = new ArrayList<>();
            // listFiles returns null for a directory that cannot be read; the exception this
            // raises reaches the catch below and is rethrown.
            for (File singleFile : file.listFiles()) {
                if (singleFile.isDirectory() && !singleFile.isHidden()) {
                    arrayList.addAll(findVideos(singleFile));
                } else if (singleFile.getName().endsWith(".mp4")) {
                    arrayList.add(singleFile);
                    Model_Video obj_model = new Model_Video();
                    obj_model.setStr_path(singleFile.getPath());
                    Log.d("hjhjhjh--->", "---Size---" + singleFile.getPath());
                    obj_model.setStr_title(singleFile.getName());
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(getApplicationContext(), Uri.fromFile(singleFile));
                    // METADATA_KEY_DURATION is given in milliseconds. If it returns null,
                    // parseLong throws and the whole scan stops.
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    Date date = new Date(singleFile.lastModified());
                    long millSecond = Long.parseLong(duration);
                    retriever.release();
                    obj_model.setStr_duration(String.valueOf(millSecond));
                    // Stored as Date.toString text rather than the epoch seconds that fn_video
                    // stores, so the date comparator compares this text.
                    obj_model.setStr_date(String.valueOf(date));
                    // Stored in KiB here, so a file of 3,145,728 bytes gives "3072", while
                    // fn_video stores MediaStore's byte count.
                    obj_model.setStr_size(String.valueOf(singleFile.length() / 1024));
                    obj_model.setStr_FPath(singleFile.getParent());
                    this.all_video.add(obj_model);
                }
            }
            return arrayList;
        } catch (Throwable th) {
            // Passes any failure on unchanged, checked or not, so the caller sees the original
            // exception.
            throw sneakyThrow(th);
        }
    }

    /**
     * Starts the task only for a non-empty list. The copy runs asynchronously, so the caller's
     * success toast appears before it finishes.
     */
    public void HideVideos(ArrayList<Model_Video> models) {
        if (models.size() > 0) {
            new LockVideos(models).execute(new Void[]{null});
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_hide, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Below Android M the dialog opens directly; otherwise it opens only when the
        // "savepermission" flag is stored true, and nothing happens when it is not.
        if (i == R.id.action_network_stream_hide) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                networkStreamVideo(getApplicationContext());
            } else if (getPermissionCheck("savepermission")) {
                networkStreamVideo(getApplicationContext());
            }
            return true;
        } else if (i == R.id.action_sort_by_hide) {
            return true;
        } else {
            switch (i) {
                case R.id.action_hide_lock:
                    // Hiding needs the "isLogin" flag in the "checkbox" preferences; without it
                    // the user is sent to PasscodeActivity to set a PIN.
                    boolean check_exist = getSharedPreferences("checkbox", MODE_PRIVATE).getBoolean("isLogin", false);
                    if (check_exist) {
                        try {
                            if (newallVideosAdapter.getSelectedCount() >= 1) {
                                SparseBooleanArray selectedRows = newallVideosAdapter.getSelectedIds();
                                // Sized to every entry in the sparse array; slots whose value is
                                // false stay 0.
                                int[] arrayIndex = new int[selectedRows.size()];
                                ArrayList<Model_Video> models = new ArrayList<>();
                                StringBuilder arrayIndexString = new StringBuilder();
                                for (int pos = 0; pos < selectedRows.size(); pos++) {
                                    // Entries marked false are skipped. For example, selected keys
                                    // 2 and 5 put all_video[2] and all_video[5] into models, in
                                    // that order.
                                    if (selectedRows.valueAt(pos)) {
                                        arrayIndex[pos] = selectedRows.keyAt(pos);
                                        arrayIndexString.append(selectedRows.keyAt(pos));
                                        arrayIndexString.append(":");
                                        models.add(this.all_video.get(arrayIndex[pos]));
                                        newallVideosAdapter.removeSelection();
                                    }
                                }
                                HideVideos(models);
                                Toast.makeText(getApplicationContext(), "Successfully Hide Video", Toast.LENGTH_LONG).show();
                                Log.d("r---", "r numbver - " + new Random().nextInt(2));
                                break;
                            } else {
                                Toast.makeText(getApplicationContext(), "Select downloader", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    } else if (!check_exist) {
                        startActivity(new Intent(getApplicationContext(), PasscodeActivity.class));
                        Toast.makeText(getApplicationContext(), "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();
                        break;
                    }
                    break;
                case R.id.action_hide_refresh:
                    refreshAllVideos();
                    return true;
                case R.id.action_hide_sss:
                    startActivity(new Intent(this, VideoSearchActivity.class));
                    return true;
                default:
                    return false;
            }
            // The lock case reaches here after its break, so it always returns true.
            return true;
        }
    }

    /**
     * Reads a boolean from the "Permissioncheck" preferences, giving false when the key was never
     * written.
     */
    public boolean getPermissionCheck(String key) {
        return getApplicationContext().getSharedPreferences("Permissioncheck", MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Builds the URL dialog from the nstream_dialog layout. aDialog is assigned before show, so
     * the click listeners find it set when they run.
     */
    private void networkStreamVideo(final Context context) {
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        View mView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nstream_dialog, null);
        final EditText etUrl = mView.findViewById(R.id.url_edit);
        etUrl.requestFocus();
        etUrl.setSelection(0);
        TextView btnPlay = mView.findViewById(R.id.url_ok);
        ((TextView) mView.findViewById(R.id.url_cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoAllData.this.aDialog.dismiss();
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConnectivityManager connectivity = (ConnectivityManager) VideoAllData.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // mobile is checked for null first because a device without mobile data returns no
                // info for that network type.
                if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    String url = etUrl.getText().toString().trim();
                    // A valid URL opens VideoViewActivity with position 0 and the URL as an extra;
                    // an invalid one only shows a toast.
                    if (VideoAllData.isValidURL(url)) {
                        Intent mIntent = new Intent(context, VideoViewActivity.class);
                        mIntent.putExtra("posss", 0);
                        mIntent.putExtra("videoItemurl", url);
                        VideoAllData.this.startActivity(mIntent);
                    } else {
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                    // The URL dialog closes whether or not the URL was valid.
                    VideoAllData.this.aDialog.dismiss();
                    return;
                }
                // With no connection, a separate cancelable notice is shown and the URL dialog is
                // closed behind it.
                AlertDialog.Builder aInternetBuilder = new AlertDialog.Builder(VideoAllData.this, R.style.MyDialogTheme);
                aInternetBuilder.setTitle("No Internet Connection");
                aInternetBuilder.setMessage("Please Turn On Internet Connection To Continue.");
                aInternetBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog aInternetDialog = aInternetBuilder.create();
                aInternetDialog.setCancelable(true);
                aInternetDialog.show();
                VideoAllData.this.aDialog.dismiss();
            }
        });
        aBuilder.setView(mView);
        aBuilder.setCancelable(true);
        this.aDialog = aBuilder.create();
        this.aDialog.show();
    }

    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }

    /**
     * Reads the stored mode: 0 sorts by title ascending, 1 by duration ascending, 2 by size
     * ascending, and 3 by date descending. Any other value keeps the query order. The outer loop
     * repeats the same sort once per element, and an empty list is left as it is.
     */
    public void sortArrayList(ArrayList<Model_Video> set_video) {
        for (int i = 0; i < set_video.size(); i++) {
            if (SettingPreferences.getAllVideos(getApplicationContext(), "Allvideosss") == 0) {
                Collections.sort(set_video, new Comparator<Model_Video>() {
                    public int compare(Model_Video s1, Model_Video s2) {
                        // String compareTo is case-sensitive, so "Zebra" sorts before "apple"
                        // because uppercase letters have lower code points.
                        return s1.getStr_title().compareTo(s2.getStr_title());
                    }
                });
            } else if (SettingPreferences.getAllVideos(getApplicationContext(), "Allvideosss") == 1) {
                Collections.sort(set_video, stringDuration);
            } else if (SettingPreferences.getAllVideos(getApplicationContext(), "Allvideosss") == 2) {
                Collections.sort(set_video, stringSize);
            } else if (SettingPreferences.getAllVideos(getApplicationContext(), "Allvideosss") == 3) {
                Collections.sort(set_video, new Comparator<Model_Video>() {
                    public int compare(Model_Video s1, Model_Video s2) {
                        // Dates are compared as text, newest first. Numeric strings of equal
                        // length order like numbers, but "99" counts as greater than "100".
                        return s2.getStr_date().compareTo(s1.getStr_date());
                    }
                });
            }
        }
    }

    /**
     * Parses both sizes as long on every comparison; a non-numeric size throws
     * NumberFormatException out of Collections.sort.
     */
    public static Comparator<Model_Video> stringSize = new Comparator<Model_Video>() {
        public int compare(Model_Video arg0, Model_Video arg1) {
            // MediaStore sizes are bytes, and may pass 2,147,483,647.
            return Long.compare(Long.parseLong(String.valueOf(arg0.getStr_size())), Long.parseLong(String.valueOf(arg1.getStr_size())));
        }
    };
    /**
     * Parses millisecond durations as int and subtracts. For example, 90000 and 60000 give 30000,
     * so the longer clip sorts later.
     */
    public static Comparator<Model_Video> stringDuration = new Comparator<Model_Video>() {
        public int compare(Model_Video arg0, Model_Video arg1) {
            return Integer.parseInt(String.valueOf(arg0.getStr_duration())) - Integer.parseInt(String.valueOf(arg1.getStr_duration()));
        }
    };

    /**
     * Handles each result in turn: every denied permission shows the toast and every granted one
     * calls fn_video, so granting both loads the list twice. An empty result array, as after a
     * cancelled dialog, does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults.length <= 0 || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                } else {
                    fn_video();
                }
            }
        }
    }

    /**
     * A missing adapter counts as having no selection.
     */
    public void BottomMenuHandler() {
        NewAllVideosAdapter newAllVideosAdapter = newallVideosAdapter;
        if (newAllVideosAdapter == null || newAllVideosAdapter.getSelectedCount() <= 0) {
            this.check_button6 = false;
        } else {
            this.check_button6 = true;
        }
    }

    /**
     * Deletes the file, then removes its MediaStore files-table row matched on the canonical path.
     * If no row matched and the absolute path differs, for example through a symbolic link, it
     * tries again with the absolute path.
     */
    public void deleteFiles(File songData) {
        ContentResolver resolver = getContentResolver();
        String canonicalPath;
        try {
            songData.delete();
            canonicalPath = songData.getCanonicalPath();
        } catch (Exception e) {
            songData.delete();
            canonicalPath = songData.getAbsolutePath();
        }
        Uri filesUri = MediaStore.Files.getContentUri("external");
        String selection = "_data=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = canonicalPath;
        if (resolver.delete(filesUri, selection, selectionArgs) == 0 && !songData.getAbsolutePath().equals(canonicalPath)) {
            resolver.delete(filesUri, selection, new String[]{songData.getAbsolutePath()});
        }
    }

    /**
     * Expects the target folder in the result's "data" extra. The list index and the copy-or-move
     * flag come from the "checkcopymove" preferences, defaulting to index 0 and move.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        String result = null;
        try {
            // Null data or missing extras throw here; the exception is printed and result stays
            // null, so no copy or move happens.
            result = data.getExtras().getString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences prefs = getSharedPreferences("checkcopymove", MODE_PRIVATE);
        int index = prefs.getInt("arryIndex", 0);
        boolean ischeck = prefs.getBoolean("ischeck", false);
        Log.i("ccckkk---", "---Location---" + result);
        Log.i("ccckkk---", "---File Path---" + this.all_video.get(index).getStr_path());
        if (result != null) {
            // The destination is the folder plus the title, so "/storage/emulated/0/Movies" and
            // "clip.mp4" give "/storage/emulated/0/Movies/clip.mp4".
            String filePath = result + "/" + this.all_video.get(index).getStr_title();
            Log.i("ccckkk---", "---New File Path---" + filePath);
            if (this.all_video.get(index).getStr_path() != null || result != null) {
                try {
                    Log.d("kkkkffff--->>>", "--All Videos--" + ischeck);
                    // ischeck true copies and leaves the source; false moves, and the whole list
                    // and the index are passed so the move can work on the list too.
                    if (ischeck) {
                        Log.d("kkkkffff--->>>", "----000--All Copy--");
                        MoveFolder.startCopy(false, this.all_video.get(index), filePath, getApplicationContext(), true);
                        Toast.makeText(this, "Successfully Video Copy", Toast.LENGTH_LONG).show();
                        Log.d("r---", "r numbver - " + new Random().nextInt(2));
                    } else if (!ischeck) {
                        Log.d("kkkkffff--->>>", "----000--All Move--");
                        MoveVideoData.startMove(false, this.all_video, this.all_video.get(index), index, filePath, getApplicationContext(), true);
                        Toast.makeText(this, "Successfully Video Move", Toast.LENGTH_LONG).show();
                        Log.d("r---", "r numbver - " + new Random().nextInt(2));
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        // The list reloads after every result, including a cancelled picker.
        refreshAllVideos();
    }

    /**
     * Shows a blocking spinner on the UI thread, copies and deletes files on a background thread,
     * then updates the shared list and adapter back on the UI thread.
     */
    public class LockVideos extends AsyncTask<Void, Void, Void> {
        /**
         * The initializer is replaced by the constructor argument, the same list HideVideos
         * received; doInBackground later removes the kept entries from it.
         */
        ArrayList<Model_Video> patharraylist = new ArrayList<>();
        ProgressDialog progress = new ProgressDialog(VideoAllData.this);

        public LockVideos(ArrayList<Model_Video> patharraylist) {
            this.patharraylist = patharraylist;
        }

        public void onPreExecute() {
            super.onPreExecute();
            this.progress.setMessage("Hidden Videos Loading...");
            this.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progress.setIndeterminate(false);
            this.progress.setCancelable(false);
            if (this.progress != null) {
                this.progress.show();
            }
        }

        public Void doInBackground(Void... params) {
            ArrayList<Model_Video> videoHiddens = new ArrayList<>();
            ArrayList<Model_Video> kept = new ArrayList<>();
            ArrayList<String> oldPath = new ArrayList<>();
            // Starts from the stored list and appends to it, so the saved old paths build up over
            // runs.
            oldPath.addAll(VideoAllData.this.preferences.getListString("oldPath"));
            // The folder name starts with a dot, which hides it from ordinary listings; mkdirs
            // does nothing if it already exists.
            new File(Environment.getExternalStorageDirectory() + "" + File.separator + ".MyGallery/downloader/").mkdirs();
            for (int i = 0; i < this.patharraylist.size(); i++) {
                File file = new File(this.patharraylist.get(i).getStr_path());
                Log.d("UUU---", "path---" + file);
                // Destination uses only the file name, so two sources with the same name map to
                // the same file. Only the first is hidden; the second is kept, as is one whose copy
                // fails.
                File destFile = new File(Environment.getExternalStorageDirectory() + "" + File.separator + ".MyGallery/downloader/" + file.getName());
                String newPath = destFile.getParent();
                try {
                    // Throwing here sends an existing destination down the same path as a failed
                    // copy: logged and kept.
                    if (destFile.exists()) throw new IOException(destFile + " is already hidden");
                    FileUtils.copyFile(file, destFile);
                    // Only successful copies record their source path.
                    oldPath.add(this.patharraylist.get(i).getStr_path());
                } catch (IOException e) {
                    e.printStackTrace();
                    kept.add(this.patharraylist.get(i));
                }
                videoHiddens.add(new Model_Video());
                // After the last copy, remove all originals and store their old paths
                if (this.patharraylist.size() - 1 == i) {
                    for (int j = 0; j < this.patharraylist.size(); j++) {
                        // Kept entries are skipped, so an original is deleted only when its copy
                        // succeeded.
                        if (kept.contains(this.patharraylist.get(j))) continue;
                        File original = new File(this.patharraylist.get(j).getStr_path());
                        Log.d("UUU---", "path-0-" + original);
                        original.delete();
                        try {
                            // Removes the MediaStore row by path so the video table stops listing
                            // the deleted original; failures are only printed.
                            VideoAllData.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{original.getPath()});
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // Written once, after the final iteration, with every path recorded in this
                    // run.
                    VideoAllData.this.preferences.putListString("oldPath", oldPath);
                }
            }
            // After this the list holds only the videos that were actually hidden, which is what
            // onPostExecute removes from all_video.
            this.patharraylist.removeAll(kept);
            return null;
        }

        public void onPostExecute(Void res) {
            super.onPostExecute(res);
            if (this.progress != null && this.progress.isShowing()) {
                this.progress.dismiss();
            }
            // Runs on the UI thread after the background work, so the list loses the hidden
            // videos (the same Model_Video objects the adapter holds) where the adapter is told.
            VideoAllData.this.all_video.removeAll(this.patharraylist);
            VideoAllData.newallVideosAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops the spinner at once, then reloads synchronously through init, including the permission
     * check.
     */
    public void onRefresh() {
        this.refresh_all_video.setRefreshing(false);
        init();
        this.check_button6 = false;
    }

    /**
     * Same reload as onRefresh without the spinner; called after menu refresh and after
     * onActivityResult.
     */
    public void refreshAllVideos() {
        init();
        this.check_button6 = false;
    }

    /**
     * With rows selected, back clears the selection and stays on this screen; otherwise it leaves.
     */
    public void onBackPressed() {
        if (this.check_button6) {
            newallVideosAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
        // Set on every back press, including one that only clears the selection.
        DataHideActivity.checkhidevideo = true;
    }

    /**
     * The toolbar's up arrow behaves exactly like the back key.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    // Rethrows any throwable unchecked, so checked exceptions pass through unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so this cast never fails and the original throwable is thrown
        // as it is; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(th)".
        throw (T) thrown;
    }
}
