/*
 * Covers the library side of the app: video and folder sorting from Settings and the Sort by
 * dialog, folder grouping, info and deletion, playback and shuffle intents, selection with share
 * and delete, search, status downloads, network streaming, the permission flow, and the static URL
 * and size helpers. Static helpers build each next activity from the intent the current one
 * started, read RecyclerView rows after draining the main looper, and answer dialogs. Each list's
 * sort mode is saved through SettingPreferences, so a refresh or a later screen shows the saved
 * order. Deletions are checked both on disk and in the media provider's table.
 */
package com.lorneto.videodervidmateinstubeapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Settings;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.SettingActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoAllData;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoFolder;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoSearchActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoViewActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.WSDownload;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.SettingPreferences;
import com.lorneto.videodervidmateinstubeapp.Fragment.AllVideos;
import com.lorneto.videodervidmateinstubeapp.Fragment.Folders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.MediaProviderStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * runToEndOfTasks also runs tasks posted with a delay, advancing the looper clock, so delayed
     * work from the screens has finished before any check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** Builds the activity the given one started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The started intent is popped, so calling next twice for one start fails on a null
        // intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the lifecycle through resume, and idle then lets the new screen finish
        // loading before it is returned.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Texts of the rows' first and second lines (title, duration or count). */
    static List<String> rows(RecyclerView list, int textId) {
        // No explicit measure is done here; idling first lets the window's pending layout bind the
        // rows that are read below.
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView list, int position) {
        idle();
        // A position with no bound holder makes this throw NullPointerException on itemView.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> titles(Activity activity, int listId) {
        return rows(activity.findViewById(listId), R.id.video_name_all_Videos);
    }

    /**
     * Page 1 of the home pager is the folders tab; idling lets the pager create and lay out that
     * page before its list is looked up.
     */
    static RecyclerView foldersTab(HomeActivity home) {
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(1);
        idle();
        return home.findViewById(R.id.rAll_folders);
    }

    /**
     * Clicks the radio button at index mode, which saves that index as the list's sort mode; the
     * settings test reads the checked index back on a fresh screen.
     */
    static void chooseSort(SettingActivity settings, int groupId, int mode) {
        ((RadioGroup) settings.findViewById(groupId)).getChildAt(mode).performClick();
    }

    /** Opens the list's Sort by, checks that the saved mode is the checked one and picks another. */
    static void sortBy(Activity activity, int saved, int mode) {
        shadowOf(activity).clickMenuItem(R.id.action_sort_by);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must open with the saved mode checked, so saved is the previous choice, 0
        // when none has been made.
        assertEquals(saved, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(mode);
        idle();
    }

    /**
     * Clicks the positive button of the newest dialog, the confirmation that the delete buttons
     * open, then drains the looper so the deletion and list update complete.
     */
    static void confirmLatestDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Counts media-store rows whose _data column equals the file's absolute path; 0 means the row
     * went with the file. try-with-resources closes the cursor.
     */
    static long providerRows(File file) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, "_data = ?", new String[]{file.getAbsolutePath()}, null)) {
            return c.getCount();
        }
    }

    /**
     * Sort modes chosen in Settings apply on the next Refresh. With the files below, all-videos
     * mode 2 gives c, a, b by size and mode 3 gives b, c, a by date, newest first. Mode 1 expects
     * the same c, a, b, the order that size and duration share here.
     */
    @Test
    public void videosAndFoldersFollowTheSortModesChosenInSettings() throws Exception {
        AppStart.prepareHost();
        // name a < b < c; size (and duration) c < a < b; date b newest, then c, then a
        AppStart.putVideo("Movies", "sample_a.mp4", "c.mp4").setLastModified(2_000_000_000L);
        // setLastModified takes milliseconds; only the relative order of the three times matters
        // here.
        AppStart.putVideo("Movies", "sample_b.mp4", "a.mp4").setLastModified(1_000_000_000L);
        AppStart.putVideo("DCIM", "sample_c.mp4", "b.mp4").setLastModified(3_000_000_000L);
        HomeActivity home = home();
        // Before any choice, the list is by name ascending.
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), titles(home, R.id.rAll_all_Video));

        shadowOf(home).clickMenuItem(R.id.action_settings);
        SettingActivity settings = next(home, SettingActivity.class);
        // All-videos mode 2 and folders mode 1 are saved; the home list is checked only after
        // Refresh, which reloads with the saved modes.
        chooseSort(settings, R.id.sort_allvideos, 2);
        chooseSort(settings, R.id.sort_allfolders, 1);
        ((CheckBox) settings.findViewById(R.id.autoplay_next)).performClick();
        // The autoplay box writes through to the static Settings value at once.
        assertTrue(Settings.isautoplaynextvideo());
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        assertEquals(Arrays.asList("c.mp4", "a.mp4", "b.mp4"), titles(home, R.id.rAll_all_Video));

        chooseSort(settings, R.id.sort_allvideos, 3);
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        assertEquals(Arrays.asList("b.mp4", "c.mp4", "a.mp4"), titles(home, R.id.rAll_all_Video));
        chooseSort(settings, R.id.sort_allvideos, 1);
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        assertEquals(Arrays.asList("c.mp4", "a.mp4", "b.mp4"), titles(home, R.id.rAll_all_Video));

        // folders by count, fewest first; a new screen shows the saved choices
        assertEquals(Arrays.asList("DCIM", "Movies"), rows(foldersTab(home), R.id.video_name_all_Videos));
        // A fresh SettingActivity checks the radio button at the saved index, 1 from the last
        // choice, and the autoplay box.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RadioGroup videos = again.findViewById(R.id.sort_allvideos);
        assertEquals(1, videos.indexOfChild(videos.findViewById(videos.getCheckedRadioButtonId())));
        assertTrue(((CheckBox) again.findViewById(R.id.autoplay_next)).isChecked());
    }

    /**
     * Sort by reorders a list at once, without Refresh, and saves the mode under that list's own
     * key: Allvideos, Allfolders or FolderInAllvideos.
     */
    @Test
    public void sortByReordersEachListAtOnceAndSavesTheChoice() throws Exception {
        AppStart.prepareHost();
        // size c < b < a, a past 2 GB; folder Camera holds two videos, Movies one
        AppStart.putVideo("DCIM/Camera", "sample_a.mp4", "c.mp4");
        // Growing a.mp4 to 3 GiB (3L << 30 bytes) puts its length past Integer.MAX_VALUE, so the
        // size order c, b, a holds only if lengths are compared as long.
        try (RandomAccessFile big = new RandomAccessFile(AppStart.putVideo("DCIM/Camera", "sample_b.mp4", "a.mp4"), "rw")) {
            big.setLength(3L << 30);
        }
        AppStart.putVideo("Movies", "sample_c.mp4", "b.mp4");
        HomeActivity home = home();
        // Saved mode 0 is checked when the dialog opens; picking 2 sorts by size ascending.
        sortBy(home, 0, 2);
        assertEquals(Arrays.asList("c.mp4", "b.mp4", "a.mp4"), titles(home, R.id.rAll_all_Video));
        assertEquals(2, SettingPreferences.getAllVideos(home, "Allvideos"));

        RecyclerView folders = foldersTab(home);
        // Camera comes before Movies by default. Folder mode 1 then puts Movies first because it
        // holds one video and Camera holds two.
        assertEquals(Arrays.asList("Camera", "Movies"), rows(folders, R.id.video_name_all_Videos));
        sortBy(home, 0, 1);
        assertEquals(Arrays.asList("Movies", "Camera"), rows(folders, R.id.video_name_all_Videos));
        assertEquals(1, SettingPreferences.getAllfolder(home, "Allfolders"));

        // Row 1 is now Camera; its screen lists a then c by name, and size mode 2 swaps them
        // because c is smaller.
        row(folders, 1).performClick();
        VideoFolder folder = next(home, VideoFolder.class);
        assertEquals(Arrays.asList("a.mp4", "c.mp4"), titles(folder, R.id.rView_fInVideo));
        sortBy(folder, 0, 2);
        assertEquals(Arrays.asList("c.mp4", "a.mp4"), titles(folder, R.id.rView_fInVideo));
        assertEquals(2, SettingPreferences.getFolderInAllvideos(folder, "FolderInAllvideos"));
    }

    /**
     * Folders are named by their last path segment, so DCIM/Camera shows as Camera, and each row's
     * second line gives its video count.
     */
    @Test
    public void foldersAreGroupedWithCountsAndShowInfo() throws Exception {
        AppStart.prepareHost();
        File m1 = AppStart.putVideo("Movies", AppStart.SAMPLES[0]);
        File m2 = AppStart.putVideo("Movies", AppStart.SAMPLES[1]);
        AppStart.putVideo("DCIM/Camera", AppStart.SAMPLES[2]);
        AppStart.putVideo("Other", AppStart.SAMPLES[0]);
        HomeActivity home = home();
        RecyclerView folders = foldersTab(home);
        assertEquals(Arrays.asList("Camera", "Movies", "Other"), rows(folders, R.id.video_name_all_Videos));
        // A single video reads "1 downloader"; the count of 2 reads "2 downloader(s)".
        assertEquals(Arrays.asList("1 downloader", "2 downloader(s)", "1 downloader"), rows(folders, R.id.video_duration_all_Videos));

        // Long-pressing row 1, Movies, starts folder selection, which the static
        // Folders.check_button7 reflects.
        row(folders, 1).performLongClick();
        assertTrue(Folders.check_button7);
        home.findViewById(R.id.info_layout_folders).performClick();
        idle();
        // The info dialog shows the two Movies files' summed length as formatted by getFileSize,
        // and opening it ends the selection.
        View info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(Folders.getFileSize(m1.length() + m2.length()), ((TextView) info.findViewById(R.id.containfff_name)).getText().toString());
        assertEquals("2 downloader(s)", ((TextView) info.findViewById(R.id.totalfffsize_name)).getText().toString());
        assertFalse(Folders.check_button7);
    }

    /**
     * Rows are Camera, Movies and Other by name, so rows 0 and 2 select Camera and Other.
     * Confirming deletes their files, drops their provider rows and sends each parent folder to
     * the scanner.
     */
    @Test
    public void deletingTwoFoldersRemovesTheVideosOfBoth() throws Exception {
        AppStart.prepareHost();
        File camera = AppStart.putVideo("DCIM/Camera", AppStart.SAMPLES[2]);
        File movie = AppStart.putVideo("Movies", AppStart.SAMPLES[0]);
        File other = AppStart.putVideo("Other", AppStart.SAMPLES[1]);
        HomeActivity home = home();
        RecyclerView folders = foldersTab(home);
        row(folders, 0).performLongClick();
        row(folders, 2).performLongClick();
        home.findViewById(R.id.delete_layout_folders).performClick();
        confirmLatestDialog();

        assertFalse(camera.exists());
        assertFalse(other.exists());
        assertTrue(movie.exists());
        assertEquals(0, providerRows(camera) + providerRows(other));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().containsAll(Arrays.asList(camera.getParent(), other.getParent())));
        // The folders tab updates to the one folder left.
        assertEquals(Arrays.asList("Movies"), rows(folders, R.id.video_name_all_Videos));
    }

    /**
     * Folder rows are DCIM then Movies, so row 1 opens Movies with sample_a and sample_b.
     */
    @Test
    public void folderScreenListsItsVideosPlaysAndShuffles() throws Exception {
        AppStart.prepareHost();
        File a = AppStart.putVideo("Movies", AppStart.SAMPLES[0]);
        File b = AppStart.putVideo("Movies", AppStart.SAMPLES[1]);
        AppStart.putVideo("DCIM", AppStart.SAMPLES[2]);
        HomeActivity home = home();
        row(foldersTab(home), 1).performClick();
        VideoFolder folder = next(home, VideoFolder.class);
        assertEquals(Arrays.asList("sample_a.mp4", "sample_b.mp4"), titles(folder, R.id.rView_fInVideo));

        // Tapping row 1 plays b, with position 1 and the folder's two-item list.
        row(folder.findViewById(R.id.rView_fInVideo), 1).performClick();
        Intent play = shadowOf(folder).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(b.getAbsolutePath(), play.getStringExtra("videoItem"));
        assertEquals(1, play.getIntExtra("posss", -1));
        assertEquals(2, ((ArrayList<?>) play.getSerializableExtra("videoList")).size());
        // A normal tap stores shufflevideoplay false; the shuffle button below stores true.
        assertFalse(folder.getSharedPreferences("PROJECT_NAME", 0).getBoolean("shufflevideoplay", true));

        folder.findViewById(R.id.shuffle_play_video_finvideo).performClick();
        Intent shuffle = shadowOf(folder).getNextStartedActivity();
        ArrayList<Model_Video> list = (ArrayList<Model_Video>) shuffle.getSerializableExtra("videoList");
        // Whatever position shuffle picks, the played path must be the list entry at posss.
        assertEquals(list.get(shuffle.getIntExtra("posss", -1)).getStr_path(), shuffle.getStringExtra("videoItem"));
        assertTrue(folder.getSharedPreferences("PROJECT_NAME", 0).getBoolean("shufflevideoplay", false));

        // the folder's search gets just its videos
        shadowOf(folder).clickMenuItem(R.id.action_sss);
        // Search opened from a folder lists only that folder's two videos, not the one in DCIM.
        VideoSearchActivity search = next(folder, VideoSearchActivity.class);
        assertEquals(Arrays.asList(a.getName(), b.getName()), titles(search, R.id.rView_search));

        // once every video is deleted, a refresh offers no shuffle
        row(folder.findViewById(R.id.rView_fInVideo), 0).performLongClick();
        // Select all after the first long press takes both rows, so the delete empties the folder.
        folder.findViewById(R.id.all_select_layout_fInVideo).performClick();
        folder.findViewById(R.id.delete_layout_fInVideo).performClick();
        confirmLatestDialog();
        shadowOf(folder).clickMenuItem(R.id.action_refresh);
        assertFalse(folder.findViewById(R.id.shuffle_play_video_finvideo).isShown());
    }

    /**
     * Home rows are sample_a, sample_b and sample_c. A long press starts selection and shows the
     * bottom bar. The test then checks tap-to-add, Back to clear, Select all with Share, and a
     * single delete.
     */
    @Test
    public void selectionSharesAndDeletesVideos() throws Exception {
        AppStart.prepareHost();
        File a = AppStart.putVideo("Movies", AppStart.SAMPLES[0]);
        AppStart.putVideo("Movies", AppStart.SAMPLES[1]);
        AppStart.putVideo("DCIM", AppStart.SAMPLES[2]);
        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.rAll_all_Video);
        View bar = home.findViewById(R.id.bMain_all_video);
        assertTrue(home.findViewById(R.id.shuffle_play_video_all_video).isShown());
        // after Shuffle play, a tap and the delete below act on the row shown
        home.findViewById(R.id.shuffle_play_video_all_video).performClick();
        // The shuffle start is discarded so that the next pop is the tap's intent.
        shadowOf(home).getNextStartedActivity();
        row(list, 0).performClick();
        assertEquals(a.getAbsolutePath(), shadowOf(home).getNextStartedActivity().getStringExtra("videoItem"));

        row(list, 0).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // While selecting, a tap adds the row instead of playing it, giving two selected.
        row(list, 1).performClick();
        assertEquals(2, AllVideos.allVideosAdapter.getSelectedCount());
        // Back with a selection clears it and hides the bar instead of closing the screen.
        home.onBackPressed();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(home.isFinishing());

        row(list, 0).performLongClick();
        home.findViewById(R.id.all_select_layout_all_video).performClick();
        assertEquals(3, AllVideos.allVideosAdapter.getSelectedCount());
        // Share wraps an ACTION_SEND_MULTIPLE of all three video streams in a chooser and ends the
        // selection.
        home.findViewById(R.id.share_layout_all_video).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(3, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals(View.GONE, bar.getVisibility());

        row(list, 0).performLongClick();
        // Row 0 alone is selected. Confirming deletes a from disk and the provider and leaves b
        // and c in the list.
        home.findViewById(R.id.delete_layout_all_video).performClick();
        confirmLatestDialog();
        assertFalse(a.exists());
        assertEquals(0, providerRows(a));
        assertEquals(Arrays.asList("sample_b.mp4", "sample_c.mp4"), titles(home, R.id.rAll_all_Video));
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * Search matches titles ignoring case, updates as the text changes and plays from the filtered
     * list.
     */
    @Test
    public void searchFiltersByTitleAsTypedAndPlays() throws Exception {
        AppStart.prepareHost();
        AppStart.putVideo("Movies", "sample_a.mp4", "Holiday beach.mp4");
        File party = AppStart.putVideo("Movies", "sample_b.mp4", "Party.mp4");
        AppStart.putVideo("DCIM", "sample_c.mp4", "beach walk.mp4");
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_sss);
        VideoSearchActivity search = next(home, VideoSearchActivity.class);
        assertEquals(3, titles(search, R.id.rView_search).size());

        EditText query = search.findViewById(R.id.search_edit);
        // "BEACH" matches both beach titles despite their case. The result is sorted here because
        // its order is not part of the check.
        query.setText("BEACH");
        List<String> beach = titles(search, R.id.rView_search);
        beach.sort(null);
        assertEquals(Arrays.asList("Holiday beach.mp4", "beach walk.mp4"), beach);
        query.setText("part");
        assertEquals(Arrays.asList("Party.mp4"), titles(search, R.id.rView_search));
        // posss is the position in the filtered list, 0 here, and videoItem is Party's full path.
        row(search.findViewById(R.id.rView_search), 0).performClick();
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals(party.getAbsolutePath(), play.getStringExtra("videoItem"));
        assertEquals(0, play.getIntExtra("posss", -1));
        // Clearing the text restores all three videos.
        query.setText("");
        assertEquals(3, titles(search, R.id.rView_search).size());
    }

    /**
     * Only files in the status download folder appear, listed by name; the Movies video does not.
     */
    @Test
    public void statusDownloadsListOnlyStatusFiles() throws Exception {
        AppStart.prepareHost();
        AppStart.putVideo("Whatsapp Status Download", "sample_a.mp4", "status1.mp4");
        AppStart.putVideo("Whatsapp Status Download", "sample_b.mp4", "status2.mp4");
        AppStart.putVideo("Movies", AppStart.SAMPLES[2]);
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_status_downloads);
        WSDownload status = next(home, WSDownload.class);
        assertEquals(Arrays.asList("status1.mp4", "status2.mp4"), titles(status, R.id.rAll_download_video));
    }

    /**
     * The network stream dialog closes on OK for both an invalid and a valid address, but only the
     * valid http URL starts the player.
     */
    @Test
    public void networkStreamPlaysOnlyAValidUrl() {
        AppStart.prepareHost();
        HomeActivity home = home();
        // a Wi-Fi-only device has no mobile network
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Wi-Fi is reported connected with isAvailable true, so a connectivity check sees a usable
        // network.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (String url : new String[]{"not a url", "http://localhost/clip.mp4"}) {
            shadowOf(home).clickMenuItem(R.id.action_network_stream);
            idle();
            View dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            ((EditText) dialog.findViewById(R.id.url_edit)).setText(url);
            dialog.findViewById(R.id.url_ok).performClick();
            idle();
            assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
        // Starts are popped in order: the first is the valid URL's player, and nothing remains
        // after it, so the invalid text started nothing.
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://localhost/clip.mp4", play.getStringExtra("videoItemurl"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Without storage permission, the lists request it with code 100 and the saved flag stays
     * false. Granting it and delivering the result saves the flag and loads both lists.
     */
    @Test
    public void permissionGrantedLaterIsSavedAndReloadsTheLists() throws Exception {
        // prepareHost is not called here. The provider is registered for the media authority by
        // hand, and permissions start ungranted.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        AppStart.putVideo("Movies", AppStart.SAMPLES[0]);
        // denied once before, so a rationale is due; the lists ask again all the same
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // VideoAllData requests the permission with code 100, as the home screen does.
        assertEquals(100, shadowOf(Robolectric.buildActivity(VideoAllData.class).setup().get()).getLastRequestedPermission().requestCode);
        HomeActivity home = home();
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        assertFalse(home.getSharedPreferences("Permissioncheck", 0).getBoolean("savepermission", false));
        shadowOf(home).clickMenuItem(R.id.action_settings);
        // Settings is refused with the notpermission toast while access is missing.
        assertEquals(home.getString(R.string.notpermission), ShadowToast.getTextOfLatestToast());

        // Permissions are granted before the result is delivered, so checks made while handling it
        // see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // The result repeats the exact permissions last requested, each marked granted.
        home.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(home.getSharedPreferences("Permissioncheck", 0).getBoolean("savepermission", false));
        assertEquals(Arrays.asList("sample_a.mp4"), titles(home, R.id.rAll_all_Video));
        assertEquals(Arrays.asList("Movies"), rows(home.findViewById(R.id.rAll_folders), R.id.video_name_all_Videos));
    }

    /**
     * isValidURL is called on four classes here: empty, null and a bare file name are rejected,
     * and http and https addresses are accepted. getFileSize returns "0" for zero or negative
     * sizes and otherwise scales by 1024.
     */
    @Test
    public void urlAndSizeRules() {
        assertFalse(AllVideos.isValidURL(""));
        assertFalse(AllVideos.isValidURL(null));
        assertFalse(Folders.isValidURL("video.mp4"));
        assertTrue(WSDownload.isValidURL("https://localhost/v.mp4"));
        assertTrue(VideoFolder.isValidURL("http://localhost"));
        assertEquals("0", Folders.getFileSize(0));
        assertEquals("0", Folders.getFileSize(-5));
        // 1023 is under 1024, so it stays in bytes and is shown with a grouping separator.
        assertEquals("1,023 B", Folders.getFileSize(1023));
        // 1536 / 1024 gives 1.5 KB; 2 * 1024 * 1024 gives exactly 2 MB, shown with no decimal.
        assertEquals("1.5 KB", Folders.getFileSize(1536));
        assertEquals("2 MB", Folders.getFileSize(2L * 1024 * 1024));
    }
}
