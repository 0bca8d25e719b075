/*
 * Checks copying and moving a video through the row menu from end to end. A menu item starts
 * FolderPickerActivity for a result, and the test walks the picker. It then hands the picker's
 * result back to the screen that asked and inspects the files, the media provider rows and the
 * list shown. The list screens and their helpers come from LibraryTest, and every test first runs
 * AppStart.prepareHost so storage access and the media provider are in place.
 */
package com.lorneto.videodervidmateinstubeapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorneto.videodervidmateinstubeapp.DataActivityMain.FolderPickerActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static com.lorneto.videodervidmateinstubeapp.LibraryTest.foldersTab;
import static com.lorneto.videodervidmateinstubeapp.LibraryTest.home;
import static com.lorneto.videodervidmateinstubeapp.LibraryTest.idle;
import static com.lorneto.videodervidmateinstubeapp.LibraryTest.next;
import static com.lorneto.videodervidmateinstubeapp.LibraryTest.providerRows;
import static com.lorneto.videodervidmateinstubeapp.LibraryTest.row;
import static com.lorneto.videodervidmateinstubeapp.LibraryTest.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CopyMoveTest {

    /** A video larger than one 8 KB buffer, so a partial copy shows. */
    static File bigVideo(String folder, String name) throws Exception {
        // Starts from sample_c under the given name, then appends 20,000 bytes.
        File file = AppStart.putVideo(folder, AppStart.SAMPLES[2], name);
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            // Values run 0 to 250 and repeat every 251 bytes. Since 8192 is not a multiple of 251,
            // two 8192-byte buffers from different offsets carry different bytes, so a skipped or
            // repeated buffer changes the copy.
            for (int i = 0; i < 20000; i++) {
                out.write(i % 251);
            }
        }
        return file;
    }

    /** Taps the row's menu and the given item, then opens the picker the owner started for a result. */
    static ShadowActivity.IntentForResult chooseFromRowMenu(Activity owner, RecyclerView list, int position, int itemId) {
        // The row is laid out by LibraryTest.row. The popup read next is the last one shown, and
        // its listener is called directly with the item rather than through a touch.
        row(list, position).findViewById(R.id.menu_more_Videos).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        // The returned record carries the intent. The tests later pass that same intent to
        // receiveResult, so the owner matches the result to its request.
        ShadowActivity.IntentForResult started = shadowOf(owner).getNextStartedActivityForResult();
        assertEquals(FolderPickerActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    static FolderPickerActivity openPicker(ShadowActivity.IntentForResult started) {
        // The picker gets the intent the owner built; idle lets it finish filling its folder list
        // before any tap.
        FolderPickerActivity picker = Robolectric.buildActivity(FolderPickerActivity.class, started.intent).setup().get();
        idle();
        return picker;
    }

    static void tapFolder(FolderPickerActivity picker, String name) {
        ListView list = picker.findViewById(R.id.folder_list);
        // getPosition looks up by the shown name, so the folder must be listed; ".." reaches the
        // parent entry.
        int position = ((ArrayAdapter<String>) list.getAdapter()).getPosition(name);
        list.performItemClick(null, position, position);
    }

    @Test
    public void copyFromTheVideosRowLeavesBothFilesWithEqualBytes() throws Exception {
        AppStart.prepareHost();
        File source = bigVideo("Movies", "clip.mp4");
        File backup = new File(Environment.getExternalStorageDirectory(), "Backup");
        backup.mkdirs();
        HomeActivity home = home();

        // Row 0 of the All Videos list is clip.mp4, the only video.
        ShadowActivity.IntentForResult started = chooseFromRowMenu(home, home.findViewById(R.id.rAll_all_Video), 0, R.id.popup_copy);
        // The row index and the copy choice are stored before the picker opens, so choosing copy
        // on row 0 leaves arryIndex 0 and ischeck true.
        SharedPreferences prefs = home.getSharedPreferences("checkcopymove", 0);
        assertEquals(0, prefs.getInt("arryIndex", -1));
        assertTrue(prefs.getBoolean("ischeck", false));

        FolderPickerActivity picker = openPicker(started);
        tapFolder(picker, "Backup");
        // Tapping a folder moves the picker into it and shows its absolute path. Choosing then
        // returns that path in the "data" extra with RESULT_OK.
        assertEquals(backup.getAbsolutePath(), ((TextView) picker.findViewById(R.id.folder_path)).getText().toString());
        picker.findViewById(R.id.folder_choose).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(backup.getAbsolutePath(), result.getStringExtra("data"));

        // Delivering the result to home is what runs the copy; idle lets the copy and the list
        // refresh finish.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();
        File copy = new File(backup, "clip.mp4");
        // bigVideo made the source larger than 8 KB, so equal bytes mean every buffer was written.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(source.exists());
        // Both the source and the copy now appear, each titled clip.mp4.
        assertEquals(Arrays.asList("clip.mp4", "clip.mp4"), titles(home, R.id.rAll_all_Video));
    }

    @Test
    public void moveFromTheFolderScreenLeavesOnlyTheDestinationAndDropsTheRow() throws Exception {
        AppStart.prepareHost();
        File source = bigVideo("Movies", "a.mp4");
        AppStart.putVideo("Movies", AppStart.SAMPLES[0], "b.mp4");
        File backup = new File(Environment.getExternalStorageDirectory(), "Backup");
        backup.mkdirs();
        // Read before the move, because the source file is gone afterwards.
        byte[] bytes = Files.readAllBytes(source.toPath());
        VideoFolder folder = copyOrMoveFromFolderScreen(R.id.popup_move, "Backup");
        // After a move, the test expects ischeck stored as false, the opposite of copy; the
        // default true would fail if the key were unset.
        assertFalse(folder.getSharedPreferences("checkcopymove", 0).getBoolean("ischeck", true));

        assertArrayEquals(bytes, Files.readAllBytes(new File(backup, "a.mp4").toPath()));
        assertFalse(source.exists());
        // No media provider row is left for the old path, and the folder screen lists only b.mp4.
        assertEquals(0, providerRows(source));
        assertEquals(Arrays.asList("b.mp4"), titles(folder, R.id.rView_fInVideo));
    }

    /** Opens the Movies folder (last by name) and copies or moves its first row into a folder. */
    static VideoFolder copyOrMoveFromFolderScreen(int itemId, String folderName) {
        HomeActivity home = home();
        RecyclerView folders = foldersTab(home);
        row(folders, folders.getAdapter().getItemCount() - 1).performClick();
        // next builds the VideoFolder screen that home started from the row click.
        VideoFolder folder = next(home, VideoFolder.class);
        ShadowActivity.IntentForResult started = chooseFromRowMenu(folder, folder.findViewById(R.id.rView_fInVideo), 0, itemId);
        FolderPickerActivity picker = openPicker(started);
        tapFolder(picker, folderName);
        picker.findViewById(R.id.folder_choose).performClick();
        // The result goes to the folder screen, which owns the request in this flow.
        shadowOf(folder).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        return folder;
    }

    @Test
    public void copyOntoALargerFileOfTheSameNameLeavesExactlyTheSourceBytes() throws Exception {
        AppStart.prepareHost();
        File older = bigVideo("Backup", "clip.mp4");
        File source = AppStart.putVideo("Movies", AppStart.SAMPLES[0], "clip.mp4");
        // The old file must be longer than the source, so leftover tail bytes would show.
        assertTrue(older.length() > source.length());
        copyOrMoveFromFolderScreen(R.id.popup_copy, "Backup");
        // Equal arrays mean the destination was cut to the source's length rather than overwritten
        // only at its start.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(older.toPath()));
    }

    @Test
    public void moveIntoItsOwnFolderLeavesTheVideoAndItsRow() throws Exception {
        AppStart.prepareHost();
        File video = AppStart.putVideo("Movies", AppStart.SAMPLES[0]);
        byte[] bytes = Files.readAllBytes(video.toPath());
        // Moves the video into the folder it already sits in.
        VideoFolder folder = copyOrMoveFromFolderScreen(R.id.popup_move, "Movies");
        assertArrayEquals(bytes, Files.readAllBytes(video.toPath()));
        // The file is unchanged, and it keeps exactly one provider row and its place in the list.
        assertEquals(1, providerRows(video));
        assertEquals(Arrays.asList("sample_a.mp4"), titles(folder, R.id.rView_fInVideo));
    }

    @Test
    public void pickerGoesUpAndBackOrACancelledPickerCopiesNothing() throws Exception {
        AppStart.prepareHost();
        AppStart.putVideo("Movies", AppStart.SAMPLES[0]);
        new File(Environment.getExternalStorageDirectory(), "Backup/Inner").mkdirs();
        HomeActivity home = home();
        ShadowActivity.IntentForResult started = chooseFromRowMenu(home, home.findViewById(R.id.rAll_all_Video), 0, R.id.popup_copy);

        FolderPickerActivity picker = openPicker(started);
        tapFolder(picker, "Backup");
        // ".." goes back from Inner to Backup, which the path field then shows.
        tapFolder(picker, "Inner");
        tapFolder(picker, "..");
        TextView path = picker.findViewById(R.id.folder_path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Backup").getAbsolutePath(), path.getText().toString());
        // Back finishes the picker with RESULT_CANCELED and no result intent.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());

        // The cancel is still delivered to home. Afterwards Backup holds only Inner, and the list
        // is unchanged.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(Arrays.asList("Inner"), Arrays.asList(new File(Environment.getExternalStorageDirectory(), "Backup").list()));
        assertEquals(Arrays.asList("sample_a.mp4"), titles(home, R.id.rAll_all_Video));
    }
}
