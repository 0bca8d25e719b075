/*
 * Lists the device's videos grouped by their parent directory. The videos are read from
 * MediaStore, bucketed into FolderMedia entries and handed to a FoldersAdapter in a RecyclerView.
 * init binds the views, loads the data through fn_checkpermission and fn_video, and wires the
 * bottom bar. Swipe refresh, the refresh menu item, sorting, rename and delete all run init again,
 * and each run builds fresh lists and a fresh static adapter. The bottom bar shows while the
 * adapter has a selection and offers select-all, a size and count summary of the selected folders,
 * and deletion of their files with the matching MediaStore rows removed. Menu items open the
 * passcode, settings, search or sort screens or a network-stream dialog; on API 23 and above each
 * needs a saved flag first.
 */
package com.lorneto.videodervidmateinstubeapp.Fragment;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.FolderMedia;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.PasscodeActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.SettingActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoSearchActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoViewActivity;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.SettingPreferences;
import com.lorneto.videodervidmateinstubeapp.MainAdapterData.FoldersAdapter;
import com.lorneto.videodervidmateinstubeapp.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;

/**
 * Implements OnRefreshListener so that a swipe on sLayout_folders calls onRefresh, which rebuilds
 * the whole list through init.
 */
public class Folders extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    static final int REQUEST_PERMISSIONS = 100;
    /**
     * True while the bottom selection bar is shown. BottomMenuHandler, onRefresh and
     * refreshAllVideos set it, and being public static it can be read without a fragment
     * reference.
     */
    public static boolean check_button7;
    /**
     * Static, and replaced on every fn_video run. The click listeners below read it as
     * Folders.foldersAdapter at click time, so they get the adapter from the latest load.
     */
    public static FoldersAdapter foldersAdapter;
    /**
     * Orders folders by ascending video count. A folder with 3 videos against one with 7 gives 3 -
     * 7 = -4, so the 3-video folder comes first. sortArrayList uses it when the saved mode is 1.
     */
    public static Comparator<FolderMedia> noofAllvideos = new Comparator<FolderMedia>() {
        @Override
        public int compare(FolderMedia lhs, FolderMedia rhs) {
            return Integer.parseInt(String.valueOf(lhs.getNoOfVideos())) - Integer.parseInt(String.valueOf(rhs.getNoOfVideos()));
        }
    };
    LinearLayout all_select_layout;
    LinearLayout bottom_main_layout;
    LinearLayout delete_layout;
    /**
     * Folders built by classifyAsFolders from folders. Positions here match adapter positions, and
     * the selection handlers use them directly as indices.
     */
    ArrayList<FolderMedia> folderData;
    /**
     * Flat list of the video rows read by fn_video. init replaces it with an empty list before
     * each load, because fn_video only appends.
     */
    ArrayList<Model_Video> folders;
    TextView folders_text;
    LinearLayout info_layout;
    /**
     * Root view kept from onCreateView so that refresh, sort, rename and delete can call init on
     * it again.
     */
    View nView;
    RecyclerView rView_folders;
    private SwipeRefreshLayout refresh_folders;
    public ArrayList<File> videos;
    /**
     * The custom dialog (rename, details or network stream) shown last. Their cancel and OK
     * buttons dismiss through this field, so each builder assigns it before calling show.
     */
    public AlertDialog aDialog = null;
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Root = inflater.inflate(R.layout.fragment_folders, container, false);
        // Without this call the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true);
        this.nView = Root;
        init(Root);
        return Root;
    }

    /**
     * Views must be bound before fn_checkpermission, which fills rView_folders and folders_text.
     * BottomMenuHandler runs last so that it reads the adapter just created.
     */
    private void init(View Root) {
        this.folders = new ArrayList<>();
        this.folderData = new ArrayList<>();
        this.rView_folders = Root.findViewById(R.id.rAll_folders);
        this.rView_folders.setLayoutManager(new LinearLayoutManager(getContext()));
        this.refresh_folders = Root.findViewById(R.id.sLayout_folders);
        // Setting the listener again on a later init replaces the earlier one rather than adding a
        // second.
        this.refresh_folders.setOnRefreshListener(this);
        this.folders_text = Root.findViewById(R.id.label_folders);
        this.bottom_main_layout = Root.findViewById(R.id.bMain_folders);
        this.all_select_layout = Root.findViewById(R.id.all_select_layout_folders);
        this.info_layout = Root.findViewById(R.id.info_layout_folders);
        this.delete_layout = Root.findViewById(R.id.delete_layout_folders);
        fn_checkpermission();
        onBottomMenuClickEvent();
        BottomMenuHandler();
    }

    /**
     * Loads only when at least one of the two storage permissions is granted. With neither granted
     * it requests both and returns without loading, so the list stays empty until a later refresh.
     */
    private void fn_checkpermission() {
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Also when the system wants a rationale for both permissions, after an earlier denial.
            // 100 is the same value as REQUEST_PERMISSIONS.
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            return;
        }
        Log.e("Else", "Else");
        fn_video();
        // Clears the swipe spinner when the load was started by a pull to refresh.
        this.refresh_folders.setRefreshing(false);
    }

    /**
     * Reads the video rows from MediaStore into folders, groups them into folderData, sorts them
     * by the saved mode and installs a new adapter. It appends to folders, so it relies on init
     * having reset that list; two runs without init would count every video twice.
     */
    public void fn_video() {
        Cursor cur = null;
        try {
            // Newest taken first, so each folder's videos keep that order, and folders are first
            // listed by where their newest video falls.
            cur = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "_id", MediaStore.Video.Media.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION, "_size", MediaStore.MediaColumns.DATE_MODIFIED}, null, null, "datetaken DESC");
            int pathColumn = cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            // The thumbnail is read from the same DATA column as the path, so each video's thumb
            // value is its file path.
            int thumbColumn = cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int titleColumn = cur.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            int durationColumn = cur.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
            int sizeColumn = cur.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
            int dateColumn = cur.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED);
            while (cur.moveToNext()) {
                // Rows with no display name, duration or size are skipped and count towards no
                // folder.
                if (cur.getString(titleColumn) != null && cur.getString(durationColumn) != null && cur.getString(sizeColumn) != null) {
                    String path = cur.getString(pathColumn);
                    Model_Video video = new Model_Video();
                    video.setStr_path(path);
                    video.setStr_thumb(cur.getString(thumbColumn));
                    video.setStr_title(cur.getString(titleColumn));
                    video.setStr_duration(cur.getString(durationColumn));
                    video.setStr_size(cur.getString(sizeColumn));
                    video.setStr_date(cur.getString(dateColumn));
                    // The parent directory is the grouping key. A bare file name has no parent and
                    // gives null, which classifyAsFolders files under Video Files.
                    video.setStr_FPath(new File(path).getParent());
                    this.folders.add(video);
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even when a column lookup throws.
            if (cur != null) {
                cur.close();
            }
        }
        this.folderData = classifyAsFolders(this.folders);
        SettingPreferences.getAllfolder(getContext(), "Allfolders");
        // The empty label depends on the flat video count, and sorting is skipped when there is
        // nothing to order.
        if (this.folders.size() == 0) {
            this.folders_text.setVisibility(View.VISIBLE);
        } else {
            this.folders_text.setVisibility(View.GONE);
            sortArrayList(this.folderData);
        }
        // The new static adapter is the one later read by BottomMenuHandler and the bottom-bar
        // listeners.
        foldersAdapter = new FoldersAdapter(getActivity(), this, this.folderData);
        this.rView_folders.setAdapter(foldersAdapter);
    }

    /**
     * Walks external storage directly rather than querying MediaStore. The resulting Model_Video
     * rows go into a fresh folders list, but this method neither groups nor shows them.
     */
    public void fetchAllVideos() {
        this.folders = new ArrayList<>();
        this.videos = findVideos(Environment.getExternalStorageDirectory());
    }

    /**
     * Recurses into every non-hidden subdirectory and collects files whose name ends in .mp4. The
     * test is case-sensitive, so .MP4 is left out. Each match also gets a Model_Video in folders,
     * with its duration from the metadata, size in KB and date as Date text.
     */
    public ArrayList<File> findVideos(File file) {
        ArrayList<File> arrayList = new ArrayList<>();
        for (File single : file.listFiles()) {
            if (single.isDirectory() && !single.isHidden()) {
                arrayList.addAll(findVideos(single));
            } else if (single.getName().endsWith(".mp4")) {
                arrayList.add(single);
                Model_Video video = new Model_Video();
                video.setStr_path(single.getPath());
                Log.d("hjhjhjh--->", "---Size---" + single.getPath());
                video.setStr_title(single.getName());
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getContext(), Uri.fromFile(single));
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                Date lastModDate = new Date(single.lastModified());
                long timeInmillisec = Long.parseLong(time);
                // The retriever is released before the next match opens another one.
                try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
                video.setStr_duration(String.valueOf(timeInmillisec));
                video.setStr_date(String.valueOf(lastModDate));
                // Size is stored in whole kilobytes: a 1,500,000-byte file gives 1464. fn_video,
                // by contrast, stores the MediaStore byte count.
                video.setStr_size(String.valueOf(single.length() / 1024));
                video.setStr_FPath(single.getParent());
                this.folders.add(video);
            }
        }
        return arrayList;
    }

    /**
     * Shows the bottom bar only when the adapter reports a selection. If the adapter is missing or
     * throws, the exception is printed and the bar is hidden as if nothing were selected.
     */
    public void BottomMenuHandler() {
        try {
            if (foldersAdapter.getSelectedCount() > 0) {
                this.bottom_main_layout.setVisibility(View.VISIBLE);
                check_button7 = true;
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        check_button7 = false;
        this.bottom_main_layout.setVisibility(View.GONE);
    }
    /**
     * Attaches the three bottom-bar actions. Each one reads the static adapter and folderData when
     * clicked, not when attached.
     */
    public void onBottomMenuClickEvent() {
        this.all_select_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean isSelected;
                // When every folder is already selected, the tap clears the selection instead, so
                // the button works as a toggle.
                if (Folders.foldersAdapter.getSelectedCount() == Folders.this.folderData.size()) {
                    Folders.foldersAdapter.removeSelection();
                    return;
                }
                // Selects each position in turn and shows the bar as soon as one is selected. The
                // hide branch is reached only if selectView leaves the count at zero.
                for (int i = 0; i < Folders.this.folderData.size(); i++) {
                    Folders.foldersAdapter.selectView(i, true);
                    if (Folders.foldersAdapter.getSelectedCount() > 0) {
                        isSelected = true;
                    } else {
                        isSelected = false;
                    }
                    if (isSelected && Folders.this.bottom_main_layout.getVisibility() == View.GONE) {
                        Folders.this.bottom_main_layout.setVisibility(View.VISIBLE);
                    } else if (!isSelected && Folders.this.bottom_main_layout.getVisibility() == View.VISIBLE) {
                        Folders.this.bottom_main_layout.setVisibility(View.GONE);
                    }
                }
            }
        });
        this.info_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String info_totalsize = null;
                long totalmain_folder_length = 0;
                int totalvideos1 = 0;
                // Keys of the SparseBooleanArray are adapter positions, and therefore indices into
                // folderData.
                SparseBooleanArray selected = Folders.foldersAdapter.getSelectedIds();
                int[] array = new int[selected.size()];
                ArrayList<FolderMedia> selected_array = new ArrayList<>();
                StringBuilder message = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        array[i] = selected.keyAt(i);
                        message.append(selected.keyAt(i)).append(":");
                        selected_array.add(Folders.this.folderData.get(array[i]));
                    }
                }
                // For each selected folder, adds the recursive byte size of its directory and its
                // video count. An exception for one folder skips it silently, and the totals carry
                // on.
                for (int j = 0; j < array.length; j++) {
                    try {
                        File folder_path = new File(Folders.this.folderData.get(array[j]).getParent());
                        Log.d("klklklk--->", "---Folder Path---" + folder_path);
                        long folder_length = Folders.getFolderSize(folder_path);
                        Log.d("kmkmkmkm:::--->", "---Folder Size---" + folder_length);
                        totalmain_folder_length += folder_length;
                        int totalvideos = Folders.this.folderData.get(array[j]).getNoOfVideos();
                        Log.d("klklklk:::--->", "---total 000 Videos---" + totalvideos);
                        totalvideos1 += totalvideos;
                        Log.d("klklklk:::--->", "---total 111 Videos---" + totalvideos1);
                        // Singular label only when the running total is exactly 1: a total of 1
                        // gives "1 downloader" and 4 gives "4 downloader(s)". It stays null when
                        // nothing was counted.
                        if (totalvideos1 == 1) {
                            info_totalsize = "" + totalvideos1 + " downloader";
                        } else {
                            info_totalsize = "" + totalvideos1 + " downloader(s)";
                        }
                        try {
                            // Failures here are printed and ignored; this folder's totals are
                            // already added above.
                            AllVideos.allVideosAdapter.notifyDataSetChanged();
                            Folders.foldersAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e2) {
                    }
                }
                Log.d("jkjkjkjk--->", "---Total Folder Size---" + totalmain_folder_length);
                // Formats the byte total with getFileSize; for example, 1,572,864 bytes becomes
                // 1.5 MB.
                String total_folder_length = Folders.getFileSize(totalmain_folder_length);
                Log.d("jkjkjkjk--->", "---Total Folder Size Convert---" + total_folder_length);
                Log.d("kmkmkmkm:::--->", "---Total Video Size---" + info_totalsize);
                Folders.this.showFolderDetails(total_folder_length, info_totalsize);
                Folders.foldersAdapter.notifyDataSetChanged();
                Folders.this.bottom_main_layout.setVisibility(View.GONE);
                // After the dialog opens the selection is cleared. With no folders left, the
                // fragment pops the back stack instead.
                if (Folders.this.folderData.size() > 0) {
                    Folders.foldersAdapter.removeSelection();
                } else {
                    Folders.this.getFragmentManager().popBackStack();
                }
            }
        });
        this.delete_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Deletion waits for the Yes button; No only cancels the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(Folders.this.getContext(), R.style.MyDialogTheme);
                builder.setTitle(" Delete ");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SparseBooleanArray selected = Folders.foldersAdapter.getSelectedIds();
                        int[] array = new int[selected.size()];
                        ArrayList<FolderMedia> selected_array = new ArrayList<>();
                        StringBuilder message2 = new StringBuilder();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                array[i] = selected.keyAt(i);
                                message2.append(selected.keyAt(i)).append(":");
                                selected_array.add(Folders.this.folderData.get(array[i]));
                            }
                        }
                        // deleteTmpFile reloads folderData, so the folders come from selected_array,
                        // highest index first, so each reload leaves the lower indices in place.
                        for (int i2 = selected_array.size() - 1; i2 >= 0; i2--) {
                            // A failure for one folder is dropped silently, and the loop moves on
                            // to the next.
                            try {
                                Log.d("kkkksss---->", "---111---" + selected_array.get(i2).getParent());
                                Log.d("kkkksss---->", "---pos---" + array[i2]);
                                // deleteTmpFile empties the folder's directory, drops the entry at
                                // that position and reloads. The next line then removes the same
                                // FolderMedia from whatever list folderData now holds.
                                Folders.this.deleteTmpFile(selected_array.get(i2).getParent(), array[i2]);
                                Folders.this.folderData.remove(selected_array.get(i2));
                                try {
                                    AllVideos.allVideosAdapter.notifyDataSetChanged();
                                    Folders.foldersAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e2) {
                            }
                        }
                        Toast.makeText(Folders.this.getContext(), "Delete Successfully...", Toast.LENGTH_SHORT).show();
                        Log.d("r---", "r numbver - " + new Random().nextInt(2));
                        Folders.foldersAdapter.notifyDataSetChanged();
                        // One more reload after all folders are processed, so that the list and
                        // the bar show the final state.
                        Folders.this.refreshAllVideos();
                        Folders.this.bottom_main_layout.setVisibility(View.GONE);
                        if (Folders.this.folderData.size() > 0) {
                            Folders.foldersAdapter.removeSelection();
                        } else {
                            Folders.this.getFragmentManager().popBackStack();
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });
    }
    /**
     * Shows an edit box prefilled with the folder name and, on OK, renames the directory on disk.
     * On an empty name, an existing target or a failed rename, the error shows on the field and
     * the dialog stays open; an unchanged name just closes it.
     */
    private void renameDialog(final FolderMedia model, int position) {
        Log.d("kkk--->", "Path---" + model.getParent());
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rename_dialog, null);
        final EditText videoName = view.findViewById(R.id.rename_edit);
        TextView cancelDialog = view.findViewById(R.id.rename_cancel);
        TextView okRename = view.findViewById(R.id.rename_ok);
        Log.d("kkk--->", "Title---" + model.getVideoFolderName());
        final String old = model.getVideoFolderName();
        Log.d("rrrkkk:::--->", "111---Rename---" + old);
        videoName.setText(old);
        // Puts the cursor after the prefilled name.
        videoName.setSelection(videoName.getText().length());
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Folders.this.aDialog.dismiss();
            }
        });
        okRename.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Boolean wantToCloseDialog = false;
                String newFileName = videoName.getText().toString().trim();
                Log.d("rrrkkk1:::--->", "000---Path---" + model.getParent());
                // Rebuilds the directory that holds the folder by dropping the last path segment.
                // /storage/emulated/0/Movies splits into an empty first part, storage, emulated, 0
                // and Movies, which gives /storage/emulated/0/.
                String[] split = model.getParent().split("/");
                String path2 = "";
                for (int i = 0; i < split.length && i != split.length - 1; i++) {
                    path2 = path2 + split[i] + "/";
                }
                Log.d("rrrkkk1:::--->", "111---Path---" + path2);
                File from = new File(path2, model.getVideoFolderName());
                from.setWritable(true);
                // old is the current folder name, so this replace yields the new name itself.
                File to = new File(path2, model.getVideoFolderName().replace(old, newFileName));
                Log.d("rrrkkk1:::--->", "111---To---" + to);
                // Checks run in this order: empty, unchanged, target already present, then the
                // actual rename.
                if (newFileName.isEmpty()) {
                    videoName.setError("Invalid input");
                } else if (newFileName.equals(old)) {
                    wantToCloseDialog = true;
                } else if (to.exists()) {
                    videoName.setError("File name already exists");
                } else if (from.renameTo(to)) {
                    wantToCloseDialog = true;
                    // The model is updated by string replace. For example, a parent of
                    // /storage/emulated/0/Movies renamed to Clips becomes
                    // /storage/emulated/0/Clips.
                    model.setVideoFolderName(model.getVideoFolderName().replace(old, newFileName));
                    model.setParent(model.getParent().replace(old, newFileName));
                    // Both the old and the new path are broadcast for scanning, so the media index
                    // can drop the old location and pick up the new one.
                    Folders.this.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                    Folders.this.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
                    try {
                        Folders.foldersAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reloads through init, so the list is rebuilt from MediaStore after the
                    // rename.
                    Folders.this.refreshAllVideos();
                } else {
                    videoName.setError("Invalid format");
                }
                if (wantToCloseDialog) {
                    Folders.this.aDialog.dismiss();
                }
            }
        });
        builder.setView(view);
        builder.setCancelable(true);
        this.aDialog = builder.create();
        this.aDialog.show();
    }

    /**
     * Shows the totals built by the info handler. Either string may be null, for instance the
     * video label when no folder was counted.
     */
    public void showFolderDetails(String totalfolder, String totalvideo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.totalfdetail, null);
        TextView folderSizeText = view.findViewById(R.id.containfff_name);
        TextView videoCountText = view.findViewById(R.id.totalfffsize_name);
        TextView cancel = view.findViewById(R.id.txtfff_Cancel);
        builder.setView(view);
        folderSizeText.setText(totalfolder);
        videoCountText.setText(totalvideo);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Folders.this.aDialog.dismiss();
            }
        });
        builder.setCancelable(true);
        this.aDialog = builder.create();
        this.aDialog.show();
    }

    /**
     * Deletes only the direct children of the folder, and removes each child's MediaStore row
     * after deleting it. The folder itself stays. A missing folder shows a toast and leaves
     * folderData unchanged.
     */
    public void deleteTmpFile(String video, int pos) {
        Log.d("kkk:::---", "All Videos---Size---" + this.folderData.size());
        Log.d("kkk:::---", "vPath---0---" + video);
        File vFile = new File(video.toString());
        if (vFile.exists()) {
            if (vFile.isDirectory()) {
                // Files are deleted one by one, and each MediaStore row is removed even if
                // delete() returned false. A non-empty subdirectory is only attempted through
                // delete(), which does not remove it.
                for (String child : vFile.list()) {
                    File vPath2 = new File(vFile, child);
                    Log.d("kkk:::---", "vPath---1---" + vPath2);
                    vPath2.delete();
                    deleteFileFromMediaStore(getContext().getContentResolver(), vPath2);
                }
            }
            // The entry is removed by position, and then refreshAllVideos runs init, which
            // replaces folderData with a fresh list from MediaStore.
            this.folderData.remove(pos);
            refreshAllVideos();
            // Scanning the folder path afterwards lets the media index notice the removed files;
            // the callback only logs.
            MediaScannerConnection.scanFile(getContext(), new String[] { vFile.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override // android.media.MediaScannerConnection.OnScanCompletedListener
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            return;
        }
        Toast.makeText(getContext(), "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes the MediaStore rows whose _data equals the file's path. It tries the canonical path
     * first, and the absolute path only when nothing matched and the two paths differ, such as
     * under a symlinked storage path.
     */
    public void deleteFileFromMediaStore(ContentResolver contentResolver, File fileToDelete) {
        String canonicalPath;
        try {
            // If the canonical path cannot be resolved, the absolute path is used for the first
            // delete instead.
            canonicalPath = fileToDelete.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = fileToDelete.getAbsolutePath();
        }
        if (Build.VERSION.SDK_INT >= 11) {
            Uri uri = MediaStore.Files.getContentUri("external");
            if (contentResolver.delete(uri, "_data=?", new String[]{canonicalPath}) == 0 && !fileToDelete.getAbsolutePath().equals(canonicalPath)) {
                contentResolver.delete(uri, "_data=?", new String[]{fileToDelete.getAbsolutePath()});
            }
        }
    }

    /**
     * Sums file lengths recursively through subdirectories; directories themselves add nothing. A
     * missing folder gives 0.
     */
    public static long getFolderSize(File f) {
        long size2 = 0;
        if (f.exists()) {
            File[] flist = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size2 += getFolderSize(flist[i]);
                } else {
                    size2 += flist[i].length();
                }
            }
            Log.d("jkjkjkjk--->", "---000---" + size2);
        }
        return size2;
    }

    /**
     * Picks the unit from the base-1024 logarithm. For 1,572,864 bytes, log10 gives 6.197 / 3.010
     * = 2.06, truncated to 2, so 1,572,864 / 1024^2 = 1.5 and the unit is MB. 500 bytes gives
     * group 0 and "500 B". Zero or negative sizes return a bare "0" with no unit.
     */
    public static String getFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0d));
        return new DecimalFormat("#,##0.#").format(((double) size) / Math.pow(1024.0d, (double) digitGroups)) + " " + new String[]{"B", "KB", "MB", "GB", "TB"}[digitGroups];
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override // androidx.fragment.app.Fragment
    public boolean onOptionsItemSelected(MenuItem item) {
        // Below API 23 each item runs directly. On 23 and above it runs only if getPermissionCheck
        // finds savepermission set, and otherwise shows a toast. Unknown ids return false so the
        // host can handle them.
        switch (item.getItemId()) {
            case R.id.action_lock:
                if (Build.VERSION.SDK_INT < 23) {
                    // changepass is stored as false before PasscodeActivity opens; commit writes
                    // it synchronously, before startActivity.
                    SharedPreferences.Editor sharedPreferences = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
                    sharedPreferences.putBoolean("changepass", false);
                    sharedPreferences.commit();
                    startActivity(new Intent(getActivity(), PasscodeActivity.class));
                    break;
                } else if (getPermissionCheck("savepermission")) {
                    SharedPreferences.Editor sharedPreferences2 = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
                    sharedPreferences2.putBoolean("changepass", false);
                    sharedPreferences2.commit();
                    startActivity(new Intent(getActivity(), PasscodeActivity.class));
                    break;
                } else {
                    Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.action_network_stream:
                if (Build.VERSION.SDK_INT < 23) {
                    networkStreamVideo(getContext());
                    break;
                } else if (getPermissionCheck("savepermission")) {
                    networkStreamVideo(getContext());
                    break;
                }
                break;
            case R.id.action_refresh:
                if (Build.VERSION.SDK_INT < 23) {
                    // Refresh runs init again, which reloads, re-sorts and rebinds the bottom bar.
                    init(this.nView);
                    break;
                } else if (getPermissionCheck("savepermission")) {
                    init(this.nView);
                    break;
                } else {
                    Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.action_settings:
                if (Build.VERSION.SDK_INT < 23) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                } else if (getPermissionCheck("savepermission")) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                } else {
                    Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.action_sort_by:
                if (Build.VERSION.SDK_INT < 23) {
                    sortBy();
                    break;
                } else if (getPermissionCheck("savepermission")) {
                    sortBy();
                    break;
                } else {
                    Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.action_sss:
                if (Build.VERSION.SDK_INT < 23) {
                    startActivity(new Intent(getActivity(), VideoSearchActivity.class));
                    break;
                } else if (getPermissionCheck("savepermission")) {
                    startActivity(new Intent(getActivity(), VideoSearchActivity.class));
                    break;
                } else {
                    Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    break;
                }
            default:
                return false;
        }
        return true;
    }
    /** Saves the chosen "Allfolders" mode and reloads the folders in that order. */
    private void sortBy() {
        SettingActivity.chooseSort(getContext(), R.array.sort_folders, SettingPreferences.getAllfolder(getContext(), "Allfolders"), mode -> {
            SettingPreferences.saveAllFolder(getContext(), "Allfolders", mode);
            // refreshAllVideos runs init, whose fn_video passes the list through sortArrayList
            // with the newly saved mode.
            refreshAllVideos();
        });
    }

    /**
     * Asks for a stream URL. When mobile data or Wi-Fi is connected and the URL passes isValidURL,
     * it opens VideoViewActivity with the URL under videoItemurl and 0 under posss.
     */
    private void networkStreamVideo(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nstream_dialog, null);
        final EditText url = view.findViewById(R.id.url_edit);
        url.requestFocus();
        url.setSelection(0);
        TextView okstream = view.findViewById(R.id.url_ok);
        view.findViewById(R.id.url_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Folders.this.aDialog.dismiss();
            }
        });
        okstream.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Mobile network info is null-checked before its state is read; the Wi-Fi state is
                // tested only when mobile is not connected.
                if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    String videourl = url.getText().toString().trim();
                    if (Folders.isValidURL(videourl)) {
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("posss", 0);
                        intent.putExtra("videoItemurl", videourl);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                    // The URL dialog closes whether or not the URL was accepted.
                    Folders.this.aDialog.dismiss();
                    return;
                }
                // Without a connection, a separate message dialog is shown and the URL dialog is
                // closed.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                builder.setTitle("No Internet Connection");
                builder.setMessage("Please Turn On Internet Connection To Continue.");
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog2 = builder.create();
                dialog2.setCancelable(true);
                dialog2.show();
                Folders.this.aDialog.dismiss();
            }
        });
        builder.setView(view);
        builder.setCancelable(true);
        this.aDialog = builder.create();
        this.aDialog.show();
    }

    /**
     * Null or empty input returns false before URLUtil checks the text.
     */
    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }

    /**
     * Mode 0 sorts by folder name with String.compareTo, so upper case comes before lower case
     * (Zoo before apple). Mode 1 uses noofAllvideos. Any other mode keeps the order from
     * classifyAsFolders, and an empty list is left as is.
     */
    public void sortArrayList(ArrayList<FolderMedia> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (SettingPreferences.getAllfolder(getContext(), "Allfolders") == 0) {
                Collections.sort(arrayList, new Comparator<FolderMedia>() {
                    public int compare(FolderMedia lhs, FolderMedia rhs) {
                        return lhs.getVideoFolderName().compareTo(rhs.getVideoFolderName());
                    }
                });
            } else if (SettingPreferences.getAllfolder(getContext(), "Allfolders") == 1) {
                Collections.sort(arrayList, noofAllvideos);
            }
        }
    }
    /**
     * Deletes the file at that path and its MediaStore row through deleteFiles.
     */
    public void deleteVideoFromMediaStore(String file) {
        deleteFiles(new File(file));
    }
    /**
     * Deletes the file first, then resolves its canonical path; if that throws, it tries delete
     * again and falls back to the absolute path. The MediaStore match on _data then works as in
     * deleteFileFromMediaStore, and getActivity must be non-null here.
     */
    public void deleteFiles(File fileToDelete) {
        String canonicalPath;
        ContentResolver contentResolver = getActivity().getContentResolver();
        try {
            fileToDelete.delete();
            canonicalPath = fileToDelete.getCanonicalPath();
        } catch (Exception e) {
            fileToDelete.delete();
            canonicalPath = fileToDelete.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        if (!(contentResolver.delete(uri, "_data=?", new String[]{canonicalPath}) != 0 || fileToDelete.getAbsolutePath().equals(canonicalPath))) {
            contentResolver.delete(uri, "_data=?", new String[]{fileToDelete.getAbsolutePath()});
        }
    }

    /**
     * Reads a flag from the Permissioncheck preferences. An unset key counts as false, which
     * blocks the gated menu items on API 23 and above.
     */
    public boolean getPermissionCheck(String key) {
        return getContext().getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE).getBoolean(key, false);
    }
    @Override //androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        this.refresh_folders.setRefreshing(false);
        init(this.nView);
        check_button7 = false;
        this.bottom_main_layout.setVisibility(View.GONE);
    }
    /**
     * The same reload as onRefresh, without touching the spinner. Sort, rename and delete call it.
     */
    public void refreshAllVideos() {
        init(this.nView);
        check_button7 = false;
        this.bottom_main_layout.setVisibility(View.GONE);
    }
    /**
     * Groups videos by the last segment of their parent path through addFileToFolder, keeping
     * first-seen order. A null input gives null, and empty or null paths go under Video Files.
     */
    private static ArrayList<FolderMedia> classifyAsFolders(ArrayList<Model_Video> videoList) {
        ArrayList<FolderMedia> folderList = new ArrayList<>();
        if (videoList == null) {
            return null;
        }
        for (int i = 0; i < videoList.size(); i++) {
            Model_Video file = videoList.get(i);
            String folder = file.getStr_fpath();
            if (TextUtils.isEmpty(folder)) {
                addFileToFolder(folderList, "Video Files", file);
            } else {
                addFileToFolder(folderList, getFileName(folder), file);
            }
        }
        return folderList;
    }

    /**
     * The lookup relies on FolderMedia.equals accepting a probe built with a null video list.
     * The date comes from the parent directory of the file being added. A folder that already
     * exists keeps the date from its first video.
     */
    private static void addFileToFolder(ArrayList<FolderMedia> folderList, String name, Model_Video file) {
        long latestFolderDateModified = getLastModifiedDate(file.getStr_fpath());
        FolderMedia folder = new FolderMedia(name, null, latestFolderDateModified);
        int folderIndex = folderList.indexOf(folder);
        if (folderIndex > -1) {
            FolderMedia existingFolder = folderList.get(folderIndex);
            // A matched entry without a video list is not filled in; a new entry holding this file
            // is appended instead.
            if (existingFolder == null || existingFolder.getVideoList() == null) {
                ArrayList<Model_Video> files = new ArrayList<>();
                files.add(file);
                folderList.add(new FolderMedia(name, files, latestFolderDateModified));
                return;
            }
            existingFolder.getVideoList().add(file);
            // setNoOfVideos is called after each append to an existing entry. New entries are
            // created holding one video.
            existingFolder.setNoOfVideos();
            return;
        }
        ArrayList<Model_Video> files2 = new ArrayList<>();
        files2.add(file);
        folderList.add(new FolderMedia(name, files2, latestFolderDateModified));
    }
    /**
     * Returns the text after the last slash, so /storage/emulated/0/DCIM gives DCIM and a trailing
     * slash gives an empty name. A slash only at index 0, as in /Movies, or no slash at all gives
     * Video Files, and so does a null input, through the catch.
     */
    private static String getFileName(String str) {
        try {
            int indexOfSlash = str.lastIndexOf("/");
            if (indexOfSlash > 0) {
                return str.substring(indexOfSlash + 1, str.length());
            }
            return "Video Files";
        } catch (Exception e) {
            return "Video Files";
        }
    }

    /**
     * File.lastModified gives 0 for a missing path. A null path throws from the File constructor,
     * which the catch also turns into 0.
     */
    private static long getLastModifiedDate(String str) {
        try {
            return new File(str).lastModified();
        } catch (Exception e) {
            return 0;
        }
    }
}
