/*
 * Lists the videos the media store knows whose file path contains a fixed download folder name,
 * and lets the user select them to hide, delete or share them, change the sort order, or stream a
 * video from a URL. init wires the views, fetch_video fills al_video and puts a new
 * WPStatusDAdapter on the RecyclerView, and the bottom-bar listeners read obj_adapter and al_video
 * when clicked, so they act on the list the latest refresh built. Selections are positions in
 * al_video, read from the adapter's SparseBooleanArray. Every refresh path (swipe, menu, sort
 * change, end of hiding, copy or move result) goes through refreshDownloadVideo, which calls init
 * again and replaces both the list and the adapter. Hiding runs in the LockVideos background task,
 * which copies files into a hidden folder and then deletes the originals.
 */
package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.MoveFolder;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.MoveVideoData;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.Preferences;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.SettingPreferences;
import com.lorneto.videodervidmateinstubeapp.Fragment.AllVideos;
import com.lorneto.videodervidmateinstubeapp.Fragment.Folders;
import com.lorneto.videodervidmateinstubeapp.MainAdapterData.WPStatusDAdapter;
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
 * Implementing OnRefreshListener lets init register this activity with the swipe layout, which
 * then calls onRefresh.
 */
public class WSDownload extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    public Preferences preferences;
    /**
     * Static handle to the activity, set in onCreate; each new instance overwrites it with itself.
     */
    public static FragmentActivity downloadVideoActivity;
    /**
     * Videos backing the adapter; the adapter's selected positions index into this list, so it
     * must not be reordered or shortened between reading a selection and using it, other than in
     * the order the delete handler follows.
     */
    ArrayList<Model_Video> al_video;
    RecyclerView recyclerView;
    WPStatusDAdapter obj_adapter;
    TextView dvideo_text;
    /**
     * Files found by findVideos; only fetchAllVideos assigns it.
     */
    public ArrayList<File> videos;
    private SwipeRefreshLayout mSwipeToRefresh;
    LinearLayout bottom_main_layout,all_select_layout,hide_layout,share_layout,delete_layout;
    /**
     * True while BottomMenuHandler has the bottom bar shown; onBackPressed reads it to clear the
     * selection instead of closing the activity.
     */
    public static boolean check_button5=false;
    public static SharedPreferences sp;

    /**
     * Dialog built by networkStreamVideo; its button listeners dismiss it through this field,
     * which is assigned before the dialog is shown and so before any click.
     */
    AlertDialog aDialog = null;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wpstatus_downloader);

        Toolbar toolbar = findViewById(R.id.toolbar_download_video);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.wpstatusd);
        downloadVideoActivity=this;
        // Holds the oldPath list that LockVideos reads and extends when hiding videos.
        preferences = new Preferences(WSDownload.this);
        init();
    }

    private void init()
    {
        al_video=new ArrayList<>();
        recyclerView= findViewById(R.id.rAll_download_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mSwipeToRefresh = findViewById(R.id.sLayout_download_video);
        bottom_main_layout= findViewById(R.id.bMain_download_video);
        all_select_layout= findViewById(R.id.all_select_layout_download_video);
        hide_layout= findViewById(R.id.hide_layout_download_video);
        share_layout= findViewById(R.id.share_layout_download_video);
        delete_layout= findViewById(R.id.delete_layout_download_video);
        mSwipeToRefresh.setOnRefreshListener(WSDownload.this);
        dvideo_text= findViewById(R.id.label_download_video);
        // fetch_video appends to al_video, so it relies on the new empty list created just above.
        // Calling init again is what rebuilds the list, the adapter and the click listeners from
        // scratch.
        fetch_video();
        // Both calls use obj_adapter, which fetch_video has just created, so they must come after
        // it.
        onBottomMenuClickEvent();BottomMenuHandler();
    }

    /**
     * Queries the media store for video rows whose DATA path contains the folder name in the LIKE
     * pattern, newest by DATE_TAKEN first. Each complete row becomes a Model_Video appended to
     * al_video, the list is re-sorted by the saved mode and a new adapter is attached.
     */
    public void fetch_video()
    {
        Cursor cursor=null;
        // The projection names DATA twice; getColumnIndexOrThrow returns the same index for both
        // lookups below, so each model's path and thumb hold the same string.
        String[] columns = { MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DURATION ,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATE_MODIFIED };
        Uri videosUri=MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The pattern has % on both sides, so a path matches when the folder name appears anywhere
        // in it, including inside a subfolder name.
        @SuppressLint("Recycle") Cursor allvideoscursor= getContentResolver().query(videosUri, columns,MediaStore.Video.Media.DATA +" like?", new String[]{"%Whatsapp Status Download%"},MediaStore.Video.Media.DATE_TAKEN+" DESC");
        cursor=allvideoscursor;
        int data_column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // The display-name column index is kept as text here and turned back into an int with
        // Integer.parseInt at each use.
        String title=String.valueOf(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
        int duration=cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int data_thumb_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int size=cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        int date=cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
        while (cursor.moveToNext())
        {
            // A row is skipped when its name, duration or size is null; a null DATE_MODIFIED is
            // still accepted.
            if (cursor.getString(Integer.parseInt(title)) != null && cursor.getString(duration) != null && cursor.getString(size) != null) {
                String absolutePathOfImage = cursor.getString(data_column_index);
                Model_Video obj_model = new Model_Video();
                obj_model.setStr_path(absolutePathOfImage);
                obj_model.setStr_thumb(cursor.getString(data_thumb_index));
                obj_model.setStr_title(cursor.getString(Integer.parseInt(title)));
                obj_model.setStr_duration(cursor.getString(duration));
                obj_model.setStr_size(cursor.getString(size));
                // DATE_MODIFIED is stored as the cursor's text for it, a count of seconds, and
                // sort mode 3 compares it as a string.
                obj_model.setStr_date(cursor.getString(date));
                // getParent works on the path text only; the file is not opened.
                obj_model.setStr_FPath(new File(absolutePathOfImage).getParent());

                al_video.add(obj_model);
            }
        }
        cursor.close();
        SettingPreferences.getWPStatusDVideos(getApplicationContext(),"WPStatusDVideos");
        Log.d("dddkkk:::--->","---LIST---"+al_video.size());
        // With no rows the label is shown and sorting is skipped, but an adapter is still attached
        // below, so the view shows the empty result instead of old items.
        if (al_video.size() == 0)
        {
            dvideo_text.setVisibility(View.VISIBLE);
        }
        else {
            dvideo_text.setVisibility(View.GONE);
            sortArrayList(al_video);
        }

        // A new adapter is made on every fetch, so the selection state of the previous adapter is
        // no longer shown.
        obj_adapter=new WPStatusDAdapter(getApplicationContext(),al_video,WSDownload.this);
        recyclerView.setAdapter(obj_adapter);
        obj_adapter.notifyDataSetChanged();
    }public void fetchAllVideos()
{
    // Scans the folder on disk instead of the media store: al_video is replaced by a fresh list
    // that findVideos fills as it walks, and the matching Files go into videos. No adapter is
    // attached here.
    al_video = new ArrayList<Model_Video>();
    String path = null;
    Log.d("lllllhhhhh---","---Path---"+Environment.getExternalStorageDirectory());
    // The folder is a fixed name directly under the root that
    // Environment.getExternalStorageDirectory returns.
    path = String.valueOf(Environment.getExternalStorageDirectory())+ "/Whatsapp Status Download";
    videos = findVideos(new File(path));

}



    /**
     * Walks the tree depth first, descending into each non-hidden directory, and collects every
     * other entry whose name ends in ".mp4", a case-sensitive test, so ".MP4" is skipped. Each
     * match is also turned into a Model_Video with duration, date, size and folder, and appended
     * to al_video as a side effect.
     */
    public ArrayList<File> findVideos(File file) {
        try {
            ArrayList<File> videoslist = new ArrayList<File>();
            // listFiles returns null when the path is not a readable directory; the loop then
            // throws NullPointerException, which the catch below passes on unchanged.
            File[] allfiles = file.listFiles();
            for (File singleFile: allfiles) {
                if (singleFile.isDirectory() && !singleFile.isHidden()) {
                    videoslist.addAll(findVideos(singleFile));
                }
                else {
                    if (singleFile.getName().endsWith(".mp4"))
                    {
                        videoslist.add(singleFile);


                        Model_Video obj_model=new Model_Video();
                        obj_model.setStr_path(singleFile.getPath());
                        Log.d("hjhjhjh--->","---Size---"+singleFile.getPath());
                        obj_model.setStr_title(singleFile.getName());
                        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
                        //use one of overloaded setDataSource() functions to set your data source
                        retriever.setDataSource(getApplicationContext(), Uri.fromFile(singleFile));
                        // extractMetadata returns null when the file has no duration entry;
                        // parseLong then throws NumberFormatException, which propagates through
                        // sneakyThrow and ends the whole walk.
                        String time = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
                        Date lastModDate = new Date(singleFile.lastModified());
                        long timeInMillisec = Long.parseLong( time );
                        retriever.release();
                        obj_model.setStr_duration(String.valueOf(timeInMillisec));
                        // The date is stored as Date.toString text, not a number, so sort mode 3
                        // orders these models by that text.
                        obj_model.setStr_date(String.valueOf(lastModDate));
                        // Size is whole kilobytes by integer division: 1,536,000 bytes gives 1500,
                        // and files under 1024 bytes give 0. fetch_video stores the media store's
                        // byte count instead.
                        obj_model.setStr_size(String.valueOf(singleFile.length() / 1024));
                        obj_model.setStr_FPath(singleFile.getParent());

                        al_video.add(obj_model);

                    }
                }
            }
            return videoslist;
        } catch (Throwable throwable) {
            // sneakyThrow itself always throws; its RuntimeException return type only lets this
            // line be a throw statement, so the compiler accepts the method's end without a
            // return.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails at run time; at the call site T
        // is inferred as RuntimeException, which is why findVideos needs no throws clause even for
        // checked exceptions.
        throw (T) thrown;
    }



    /**
     * Syncs the bottom bar and check_button5 with the adapter's selection count: any selected item
     * shows the bar and sets the flag, and none hides the bar and clears the flag.
     */
    public void BottomMenuHandler()
    {
        if (obj_adapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
            check_button5 = true;
        } else {
            check_button5 = false;
            bottom_main_layout.setVisibility(View.GONE);
        }
    }
    /**
     * Attaches click listeners to the four bar buttons. Each listener reads obj_adapter and
     * al_video when clicked, not when attached, so after a refresh they use the new adapter and
     * list.
     */
    public void onBottomMenuClickEvent()
    {
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every item is already selected the button acts as a clear; otherwise it
                // marks each position from 0 to size-1 as selected.
                if (obj_adapter.getSelectedCount()==al_video.size())
                {
                    obj_adapter.removeSelection();
                }
                else
                {
                    boolean data;
                    // The visibility check runs after each selectView, so the bar shows as soon as
                    // the first item is marked.
                    for (int i=0;i<al_video.size();i++)
                    {
                        obj_adapter.selectView(i,true);
                        data=obj_adapter.getSelectedCount() > 0;
                        if (data && bottom_main_layout.getVisibility()==View.GONE)
                        {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        }
                        else if (!data && bottom_main_layout.getVisibility()==View.VISIBLE)
                        {
                            bottom_main_layout.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });

        hide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean check;
                // This local sp shadows the static field of the same name; the "isLogin" flag in
                // the "checkbox" file decides whether a PIN has been set up.
                SharedPreferences sp = getSharedPreferences("checkbox", MODE_PRIVATE);
                check = sp.getBoolean("isLogin", false);
                // Without the flag the user is sent to PasscodeActivity to set one, and nothing is
                // hidden.
                if (!check)
                {
                    Intent i = new Intent(getApplicationContext(), PasscodeActivity.class);
                    startActivity(i);
                    Toast.makeText(getApplicationContext(),"Please Set Pin Lock & Security Question",Toast.LENGTH_LONG).show();
                }
                else if (check)
                {

                    try
                    {
                        int count=obj_adapter.getSelectedCount();
                        // With nothing selected only a toast is shown.
                        if (count<1)
                        {
                            Toast.makeText(getApplicationContext(),"Select downloader",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {

                            // Keys in the SparseBooleanArray are adapter positions, held in
                            // ascending order; only entries whose value is true are turned into
                            // items of al_video.
                            SparseBooleanArray selectedIds = obj_adapter.getSelectedIds();
                            int pos[]=new int[selectedIds.size()];
                            ArrayList<Model_Video> list_urls = new ArrayList<>();
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < selectedIds.size(); i++)
                            {
                                if (selectedIds.valueAt(i)) {
                                    pos[i] = selectedIds.keyAt(i);
                                    sb.append(selectedIds.keyAt(i)).append(":");
                                    list_urls.add(al_video.get(pos[i]));
                                    bottom_main_layout.setVisibility(View.GONE);
                                    obj_adapter.removeSelection();
                                }
                            }
                            // The task copies and deletes in the background, so the success toast
                            // appears before that work has finished.
                            HideVideos(list_urls);
                            Toast.makeText(getApplicationContext(),"Successfully Hide Video",Toast.LENGTH_LONG).show();
                            Random rr = new Random();
                            Log.d("r---","r numbver - "+rr.nextInt(2));
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Asks for confirmation, then deletes every selected file that still exists as a regular
        // file, removes its media store row and its list entry, and updates the adapters.
        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder alertbox = new AlertDialog.Builder(WSDownload.this,R.style.MyDialogTheme);
                alertbox.setTitle(" Delete ");
                alertbox.setMessage("Are you sure?");
                alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Positions are gathered the same way as in the hide handler.
                        SparseBooleanArray selectedIds = obj_adapter.getSelectedIds();
                        int pos[]=new int[selectedIds.size()];
                        ArrayList<Model_Video> list_urls = new ArrayList<>();
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < selectedIds.size(); i++)
                        {
                            if (selectedIds.valueAt(i))
                            {
                                pos[i] = selectedIds.keyAt(i);
                                sb.append(selectedIds.keyAt(i)).append(":");
                                list_urls.add(al_video.get(pos[i]));
                            }
                        }
                        // pos holds positions in ascending order, since SparseBooleanArray keeps
                        // its keys sorted; with {1, 4} in a five-item list the loop below removes
                        // 4 and then 1, and index 1 still names the selected item.
                        int p=pos.length;
                        // highest positions first, so removing an item does not shift the ones still to delete
                        for (int i=p-1;i>=0;i--)
                        {
                            try
                            {
                                // A path that no longer exists, or that names a directory, is left
                                // in the list and on disk.
                                File outFile = new File(al_video.get(pos[i]).getStr_path());
                                if (outFile.exists()) {
                                    if (outFile.isFile()) {
                                        deleteVideoFromMediaStore(al_video.get(pos[i]).getStr_path());
                                        al_video.remove(pos[i]);
                                        try
                                        {
                                            // These static adapters belong to other screens; if
                                            // either is not set up, the exception is printed and
                                            // deletion continues.
                                            AllVideos.allVideosAdapter.notifyDataSetChanged();
                                            Folders.foldersAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }catch (Exception e){}
                        }
                        Toast.makeText(getApplicationContext(),"Delete Successfully...",Toast.LENGTH_SHORT).show();
                        Random rr = new Random();
                        Log.d("r---","r numbver - "+rr.nextInt(2));
                        obj_adapter.notifyDataSetChanged();
                        bottom_main_layout.setVisibility(View.GONE);
                        // With items left the selection is cleared; an empty list pops the
                        // framework fragment back stack instead.
                        if (al_video.size() > 0)
                        {
                            obj_adapter.removeSelection();
                        }
                        else
                        {
                            getFragmentManager().popBackStack();
                        }
                    }
                });
                alertbox.setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int arg1)
                    {
                        dialog.cancel();
                    }
                });
                alertbox.create().show();
            }
        });


        // Shares the selected files in one ACTION_SEND_MULTIPLE intent through the system chooser,
        // using file-scheme URIs built from each stored path.
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseBooleanArray selectedIds = obj_adapter.getSelectedIds();
                int pos[]=new int[selectedIds.size()];
                ArrayList<Model_Video> list_urls = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < selectedIds.size(); i++)
                {
                    if (selectedIds.valueAt(i))
                    {
                        pos[i] = selectedIds.keyAt(i);
                        sb.append(selectedIds.keyAt(i)).append(":");
                        list_urls.add(al_video.get(pos[i]));
                    }
                }
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("video/*");
                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (int i=0;i<pos.length;i++)
                {
                    int index = pos[i];
                    uris.add(Uri.fromFile(new File(al_video.get(index).getStr_path())));
                    // The extra is set again on every pass with the growing list; the last call
                    // carries every URI.
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                }
                startActivity(Intent.createChooser(shareIntent, "share Video!"));
                // Clearing the selection and then calling BottomMenuHandler hides the bar and
                // resets check_button5 to false.
                obj_adapter.removeSelection();
                BottomMenuHandler();
            }
        });
    }public void deleteVideoFromMediaStore(String path)
    {
        // Deletes the file at the path, and its media store entry, through deleteFiles.
        File file = new File(path);
        deleteFiles(file);
    }



    /**
     * Deletes the file from disk first, then removes the matching row from the media store's Files
     * table by path. The row is looked up by canonical path and, when that removes nothing and the
     * canonical path differs, again by absolute path.
     */
    public void deleteFiles(File file)
    {
        ContentResolver resolver = getContentResolver();
        String absolutePath;
        try
        {
            // getCanonicalPath can throw IOException; the catch then repeats the delete, which
            // does nothing more if the first one worked, and falls back to the absolute path.
            file.delete();
            absolutePath = file.getCanonicalPath();
        } catch (Exception e) {
            file.delete();
            absolutePath = file.getAbsolutePath();
        }
        // The "external" Files URI covers every media type on shared storage, so one delete
        // reaches video rows as well.
        Uri contentUri = MediaStore.Files.getContentUri("external");
        int result = resolver.delete(contentUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{
                absolutePath
        });
        // A second try is only worth making when the two paths differ, as with a path that passes
        // through a symbolic link; equal paths would repeat the same query.
        if (result == 0 && !file.getAbsolutePath().equals(absolutePath))
        {
            resolver.delete(contentUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{
                    file.getAbsolutePath()
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Sort and search leave the switch by break and reach the final return true; the other handled
     * items return directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_sort_by:
                // The chooser opens on the saved mode. When the user picks one, it is saved and
                // the list rebuilt, so sortArrayList applies it; sortArrayList reads it through
                // SettingPreferences.getAllVideos with the same key.
                SettingActivity.chooseSort(this, R.array.sort_videos, SettingPreferences.getWPStatusDVideos(this, "WPStatusDVideos"), mode -> {
                    SettingPreferences.saveWPStatusDVideos(this, "WPStatusDVideos", mode);
                    refreshDownloadVideo();
                });
                break;
            case R.id.action_refresh:
                refreshDownloadVideo();
                return true;
            case R.id.action_settings:
                Intent inS = new Intent(WSDownload.this, SettingActivity.class);
                startActivity(inS);
                return true;
            case R.id.action_lock:
                // changepass is set to false in the "MyPrefsFile" preferences, and committed,
                // before PasscodeActivity opens.
                SharedPreferences getPrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                @SuppressLint("CommitPrefEdits") SharedPreferences.Editor ed = getPrefs.edit();
                ed.putBoolean("changepass", false);
                ed.commit();
                Intent inn = new Intent(WSDownload.this, PasscodeActivity.class);
                startActivity(inn);
                return true;
            case R.id.action_sss:
                Intent in = new Intent(WSDownload.this, VideoSearchActivity.class);
                startActivity(in);
                break;
            case R.id.action_network_stream:
                // Below Android 6.0 there are no runtime permissions, so the dialog opens
                // directly; from 6.0 it opens only when the stored "savepermission" flag is true,
                // and otherwise the item does nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                {
                    networkStreamVideo(getApplicationContext());
                }
                else
                {
                    if (getPermissionCheck("savepermission"))
                    {
                        networkStreamVideo(getApplicationContext());
                    }
                }
                return true;
            default:
                return false;
        }
        return true;
    }


    /**
     * Reads a flag saved in the "Permissioncheck" preferences file, false when absent; it does not
     * ask the system for the permission state.
     */
    public boolean getPermissionCheck(String permission) {
        SharedPreferences getPrefs = getApplicationContext().getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        return getPrefs.getBoolean(permission, false);
    }

    /**
     * Builds a dialog with a URL field. OK first checks for a connected mobile or Wi-Fi network;
     * if neither is connected it shows a notice, otherwise it opens VideoViewActivity with the
     * trimmed URL when isValidURL accepts it, or shows a toast. Both branches close the dialog.
     */
    private void networkStreamVideo(final Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
        LayoutInflater myInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = myInflater.inflate(R.layout.nstream_dialog, null);
        final EditText urlStr = view.findViewById(R.id.url_edit);
        urlStr.requestFocus();
        urlStr.setSelection(0);

        TextView okButton = view.findViewById(R.id.url_ok);
        TextView cancelButton = view.findViewById(R.id.url_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // aDialog is assigned below before the dialog is shown, so it is set by the time
                // either button can be tapped.
                aDialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // The device counts as offline only when the mobile network is absent or not
                // connected and Wi-Fi is also not connected; other network types are not checked.
                if ((mobile == null || mobile.getState() != NetworkInfo.State.CONNECTED) && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED)
                {
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(WSDownload.this,R.style.MyDialogTheme);
                    alertbox.setTitle("No Internet Connection");
                    alertbox.setMessage("Please Turn On Internet Connection To Continue.");
                    alertbox.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                    arg0.dismiss();

                                }
                            });

                    AlertDialog dialog = alertbox.create();
                    dialog.setCancelable(true);
                    dialog.show();
                    aDialog.dismiss();
                }
                else
                {
                    String url = urlStr.getText().toString().trim();
                    if (isValidURL(url)) {
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        // VideoViewActivity receives position 0 and the URL under the keys "posss"
                        // and "videoItemurl".
                        intent.putExtra("posss", 0);
                        intent.putExtra("videoItemurl", url);
                        startActivity(intent);
                    } else
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    aDialog.dismiss();
                }
            }
        });
        builder.setView(view);
        builder.setCancelable(true);
        aDialog = builder.create();
        aDialog.show();
    }

    /**
     * Null or empty input gives false; anything else goes to URLUtil.isValidUrl, which checks the
     * form of the string, not whether it is reachable or holds a video.
     */
    public static boolean isValidURL(String url){
        if (TextUtils.isEmpty(url)) return false;
        else return URLUtil.isValidUrl(url);

    }
    /**
     * Parses the stored text with Integer.parseInt, so a value that is not a whole number, or one
     * above Integer.MAX_VALUE milliseconds (about 24.8 days), throws NumberFormatException.
     * Subtracting two non-negative ints cannot overflow: 3000 against 12000 gives -9000, so the
     * 3-second clip comes first.
     */
    public static Comparator<Model_Video> stringDuration=new Comparator<Model_Video>()
    {
        @Override
        public int compare(Model_Video s1, Model_Video s2) {
            int duration1 = Integer.parseInt(String.valueOf(s1.getStr_duration()));
            int duration2 = Integer.parseInt(String.valueOf(s2.getStr_duration()));
            //ascending order
            return duration1-duration2;
        }
    };
    /**
     * Sorts by the stored size string, ascending, parsed as long, so text that is not a whole
     * number throws NumberFormatException.
     */
    public static Comparator<Model_Video> stringSize=new Comparator<Model_Video>()
    {
        @Override
        public int compare(Model_Video s1, Model_Video s2) {
            long size1 = Long.parseLong(String.valueOf(s1.getStr_size()));
            long size2 = Long.parseLong(String.valueOf(s2.getStr_size()));
            //ascending order
            return Long.compare(size1, size2);
        }
    };

    /**
     * Sorts the list in place by the saved mode: 0 by title, 1 by duration, 2 by size, 3 by date
     * with the newest first. Any other value leaves the order as given, which for fetch_video is
     * DATE_TAKEN descending. The outer loop repeats the same stable sort once per element, and
     * re-sorting with the same comparator gives the same order, so the result equals one sort.
     */
    public void sortArrayList(ArrayList<Model_Video> allarraylist)
    {
        for (int i=0;i<allarraylist.size();i++)
        {
            if (SettingPreferences.getAllVideos(getApplicationContext(),"WPStatusDVideos")==0)
            {
                Collections.sort(allarraylist, new Comparator<Model_Video>()
                {
                    public int compare(Model_Video obj, Model_Video obj1)
                    {
                        // String.compareTo compares UTF-16 code units, so it is case-sensitive:
                        // "Zoo.mp4" sorts before "apple.mp4" because 'Z' is 90 and 'a' is 97.
                        return obj.getStr_title().compareTo(obj1.getStr_title());
                    }
                });
            }
            else if (SettingPreferences.getAllVideos(getApplicationContext(),"WPStatusDVideos")==1)
            {
                Collections.sort(allarraylist, stringDuration);
            }
            else if (SettingPreferences.getAllVideos(getApplicationContext(),"WPStatusDVideos")==2)
            {
                Collections.sort(allarraylist, stringSize);
            }
            else if (SettingPreferences.getAllVideos(getApplicationContext(),"WPStatusDVideos")==3)
            {
                Collections.sort(allarraylist, new Comparator<Model_Video>()
                {
                    public int compare(Model_Video obj, Model_Video obj1) {
                        // The arguments are swapped to put the newest first. Dates are compared as
                        // text, which matches numeric order only for values of equal length; in
                        // this descending order "999" comes before "1000".
                        return obj1.getStr_date().compareTo(obj.getStr_date());
                    }
                });
            }
        }
    }

    /**
     * Runs when a launched activity returns. The target folder comes from the "data" extra, and
     * the item index and the copy-or-move choice come from the "checkcopymove" preferences;
     * al_video at that index is copied or moved to folder/title, and the list is rebuilt in every
     * case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        String folderlocation = null;
        try
        {
            // A null result intent or missing extras throw here; the catch leaves folderlocation
            // null, so no copy or move happens, only the refresh at the end.
            Bundle extras = data.getExtras();
            folderlocation = extras.getString("data");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        SharedPreferences prefs = getSharedPreferences("checkcopymove", MODE_PRIVATE);
        int index = prefs.getInt("arryIndex",0);
        boolean ischeck = prefs.getBoolean("ischeck",false);
        Log.i("ccckkk---","---Location---"+folderlocation);
        // This lookup runs even when folderlocation is null, so index must be a valid position in
        // the current al_video.
        Log.i("ccckkk---","---File Path---"+al_video.get(index).getStr_path());
        if (folderlocation != null)
        {
            // For example, folder "/sdcard/Movies" and title "a.mp4" give "/sdcard/Movies/a.mp4".
            String path_moving=folderlocation+"/"+al_video.get(index).getStr_title();
            Log.i("ccckkk---","---New File Path---"+path_moving);

            if (al_video.get(index).getStr_path() != null || folderlocation != null)
            { Log.d("kkkkffff--->>>","--All Videos--"+ischeck);
                // ischeck true selects a copy through MoveFolder; false selects a move through
                // MoveVideoData, which also gets the list and the index.
                if (ischeck==true)
                {
                    Log.d("kkkkffff--->>>","----000--All Copy--");
                    try {
                        MoveFolder.startCopy(false, al_video.get(index), path_moving, getApplicationContext(), true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    Toast.makeText(WSDownload.this,"Successfully Video Copy",Toast.LENGTH_LONG).show();
                }
                else if (ischeck==false)
                {
                    Log.d("kkkkffff--->>>","----000--All Move--");
                    try {
                        MoveVideoData.startMove(false,al_video,al_video.get(index),index, path_moving, getApplicationContext(),true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    Toast.makeText(WSDownload.this,"Successfully Video Move",Toast.LENGTH_LONG).show();

                }
            }
        }
        // Rebuilding runs even when no folder came back, so the list always matches storage after
        // the other screen closes.
        refreshDownloadVideo();
    }

    /**
     * Hides videos by copying each one into ".MyGallery/downloader/" under external storage, then
     * deleting the originals. The original paths are added to the "oldPath" list kept by
     * Preferences.
     */
    public class LockVideos extends AsyncTask<Void, Void, Void> {
        /**
         * The empty list here is replaced by the constructor argument.
         */
        ArrayList<Model_Video> patharraylist = new ArrayList<>();
        ProgressDialog progress;

        public LockVideos(ArrayList<Model_Video> patharraylist) {
            this.patharraylist = patharraylist;
            // The ProgressDialog is built with the activity as its context; HideVideos creates the
            // task from a click handler, on the main thread.
            this.progress = new ProgressDialog(WSDownload.this);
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
        public Void doInBackground(Void... voids) {
            ArrayList<Model_Video> placeholders = new ArrayList<>();
            ArrayList<Model_Video> kept = new ArrayList<>();
            ArrayList<String> oldpath = new ArrayList<String>();
            // Starts from the saved list, so newly hidden paths are appended to earlier ones.
            oldpath = preferences.getListString("oldPath");
            // mkdirs creates the hidden folder and any parents; its result is ignored, and an
            // existing folder is fine.
            new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/downloader/").mkdirs();

            for (int i = 0; i < patharraylist.size(); i++) {
                File sourceFile = new File(patharraylist.get(i).getStr_path());
                Log.d("UUU---", "path---" + sourceFile);
                // The hidden copy keeps the file's name only, so two selected files with the same
                // name map to the same target. Only the first is hidden; the second is kept, as is
                // one whose copy fails.
                File destFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/downloader/" + sourceFile.getName());
                String destFolder = destFile.getParent();


                try {
                    // An existing target counts as a failed copy: the IOException sends the item
                    // to kept, so its original is not deleted.
                    if (destFile.exists()) throw new IOException(destFile + " is already hidden");
                    FileUtils.copyFile(sourceFile, destFile);
                    // The original path is recorded only after a successful copy.
                    oldpath.add(patharraylist.get(i).getStr_path());
                } catch (IOException e) {
                    e.printStackTrace();
                    kept.add(patharraylist.get(i));
                }

                Model_Video model_video = new Model_Video();
                placeholders.add(model_video);
                // The deletion pass runs once, on the last iteration, after every copy has been
                // tried. It removes each original not in kept from disk and drops its media store
                // row by path; with an empty list it never runs and nothing is saved.
                if ((patharraylist.size() - 1) == i) {
                    for (int j = 0; j < patharraylist.size(); j++) {
                        // kept holds the same objects taken from patharraylist, so contains,
                        // through equals, matches them.
                        if (kept.contains(patharraylist.get(j))) continue;
                        File file_delete = new File(patharraylist.get(j).getStr_path());
                        Log.d("UUU---", "path-0-" + file_delete);
                        file_delete.delete();
                        try {
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{file_delete.getPath()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The oldPath list is saved in the same pass, after the deletions.
                    preferences.putListString("oldPath", oldpath);

                }

            }


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread after doInBackground; the dialog is closed and
            // the list rebuilt, so hidden items drop out of view.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            obj_adapter.notifyDataSetChanged();
            refreshDownloadVideo();
        }
    }
    public void HideVideos(ArrayList<Model_Video> pathchecked)
    {
        // An empty selection starts no task; each call starts a new LockVideos.
        if (pathchecked.size() > 0)
        {
            new WSDownload.LockVideos(pathchecked).execute();
        }
    }

    @Override
    public void onRefresh()
    {
        // The spinner is stopped before the rebuild, and refreshDownloadVideo stops it again after
        // init.
        mSwipeToRefresh.setRefreshing(false);
        refreshDownloadVideo();
    }
    public void refreshDownloadVideo()
    {
        // init repeats every step of the first setup, including view lookups and listener
        // registration, which rebind to the same views.
        init();
        mSwipeToRefresh.setRefreshing(false);
    }
    @Override
    public boolean onSupportNavigateUp()
    {
        // The Up arrow is routed through onBackPressed, so with a selection active it clears the
        // selection instead of leaving.
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        // While check_button5 is set, back clears the selection and the activity stays open.
        if (check_button5) {
            obj_adapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }
}
