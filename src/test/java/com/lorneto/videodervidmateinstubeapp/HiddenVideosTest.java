/*
 * Drives the hide feature end to end under Robolectric. Videos are placed on the emulated external
 * storage, listed by the home, add and status screens, selected by long press, and hidden into
 * .MyGallery/downloader, whose hidden screen sits behind the PIN screen. Each test builds the next
 * activity from the intent the previous screen started, so a flow runs in the order a user would
 * tap through it. Hiding records source paths in the "oldPath" list of Preferences, and unhiding
 * puts a file back at its recorded path. PIN, security question and sort choice persist in shared
 * preferences across rebuilt activities.
 */
package com.lorneto.videodervidmateinstubeapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorneto.videodervidmateinstubeapp.DataActivityMain.DataHideActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.PasscodeActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoAllData;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoViewActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.WSDownload;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.LoginPreferenceManager;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.Preferences;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.SettingPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HiddenVideosTest {

    @Before
    public void setUp() {
        // The hide tasks run at once, so each click's work is done when it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The flag is static, so it is set to a known false before each test rather than left from
        // an earlier one; the add test expects it false again after the hidden screen reloads.
        DataHideActivity.checkhidevideo = false;
        AppStart.prepareHost();
    }

    /**
     * Traces the whole flow. The first Hide, with no PIN yet, only opens the PIN screen. Setting
     * the PIN lands on the hidden screen. A second Hide moves a and b, while c in another folder
     * stays. The hidden list is then sorted, played from and one entry unhidden.
     */
    @Test
    public void fromLauncherPinIsSetTwoVideosHiddenListedSortedPlayedAndOneUnhidden() throws Exception {
        // a and b share Movies while c sits in DCIM/Camera; rows 0 and 1 of the home list are
        // expected to be a and b, since those are the rows that get hidden.
        File a = AppStart.putVideo("Movies", AppStart.SAMPLES[0]);
        File b = AppStart.putVideo("Movies", AppStart.SAMPLES[1]);
        File c = AppStart.putVideo("DCIM/Camera", AppStart.SAMPLES[2]);
        // setup() runs the lifecycle through resume; idle then drains the main looper so work
        // posted during startup has run before the list is read.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        RecyclerView list = home.findViewById(R.id.rAll_all_Video);

        // Without a PIN, Hide opens the PIN screen and hides nothing.
        longPress(list, 0);
        // With no PIN saved, Hide starts PasscodeActivity; its intent is replayed into a real
        // instance so the PIN can be set there.
        home.findViewById(R.id.hide_layout_all_video).performClick();
        PasscodeActivity lock = Robolectric.buildActivity(PasscodeActivity.class, next(home, PasscodeActivity.class)).setup().get();
        assertTrue(a.exists());
        ((Spinner) lock.findViewById(R.id.security_question_spinner)).setSelection(2);
        type(lock, R.id.security_answer_edit, "Paris");
        // A first PIN is typed twice; matching entries save it and start the hidden screen, which
        // next() checks.
        pin(lock, "1234", "1234");
        next(lock, DataHideActivity.class);
        // Setting the PIN also marks the session as logged in through the isLogin flag in the
        // "checkbox" preferences.
        assertTrue(lock.getSharedPreferences("checkbox", 0).getBoolean("isLogin", false));
        // Spinner position 2 was saved as question number 3: the stored number is one more than
        // the position.
        assertEquals(3, (int) SettingPreferences.getsecurityquestionNumber(lock));

        // The first row is still selected; the second joins it and both are hidden.
        longPress(list, 1);
        // Row 0 was not cleared by the first Hide, so with row 1 added both are selected. With a
        // PIN set and isLogin true, Hide now moves the files instead of opening the PIN screen.
        home.findViewById(R.id.hide_layout_all_video).performClick();
        idle();
        // Only c is left in the home list once the two hidden rows are dropped.
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
        // oldPath holds each hidden file's original path in selection order, which unhide later
        // uses to put it back.
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), new Preferences(home).getListString("oldPath"));

        // Menu Lock, the PIN, then the hidden screen lists both, by name.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_lock));
        // Once a PIN exists the PIN screen asks for it once, with no confirmation filled, and on a
        // match starts DataHideActivity.
        lock = Robolectric.buildActivity(PasscodeActivity.class, next(home, PasscodeActivity.class)).setup().get();
        pin(lock, "1234", null);
        DataHideActivity hidden = Robolectric.buildActivity(DataHideActivity.class, next(lock, DataHideActivity.class)).setup().get();
        idle();
        RecyclerView hiddenList = hidden.findViewById(R.id.rAll_hide_video);
        // Titles come from the file names in the hidden folder, by name ascending before any sort
        // is chosen.
        assertEquals(Arrays.asList("sample_a.mp4", "sample_b.mp4"), titles(hidden));

        // Sort item 1 reverses the name order, so sample_b now comes first.
        sort(hidden, 1);
        assertEquals(Arrays.asList("sample_b.mp4", "sample_a.mp4"), titles(hidden));

        // Tapping row 0, now sample_b, plays it from the hidden folder: the extras carry its
        // hidden path, position 0 and the whole two-item list.
        hiddenList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = next(hidden, VideoViewActivity.class);
        File hiddenB = new File(Environment.getExternalStorageDirectory(), ".MyGallery/downloader/sample_b.mp4");
        assertEquals(hiddenB.getPath(), play.getStringExtra("videoItem"));
        assertEquals(0, play.getIntExtra("posss", -1));
        assertEquals(2, ((ArrayList<?>) play.getSerializableExtra("videoList")).size());

        // Row 1 is sample_a after the reversed sort. Unhiding it restores the original bytes at a,
        // removes the hidden copy, leaves only b in oldPath and hands a's path to the media
        // scanner.
        longPress(hiddenList, 1);
        assertTrue(shadowOf(hidden).clickMenuItem(R.id.action_unhide));
        idle();
        assertArrayEquals(sample(AppStart.SAMPLES[0]), Files.readAllBytes(a.toPath()));
        assertFalse(new File(hiddenB.getParent(), "sample_a.mp4").exists());
        assertEquals(Arrays.asList(b.getPath()), new Preferences(hidden).getListString("oldPath"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(a.getPath()));
        // The hidden list refreshes at once to the one remaining video.
        assertEquals(Arrays.asList("sample_b.mp4"), titles(hidden));
    }

    /**
     * A first PIN whose confirmation differs is rejected, with nothing saved or started. Once a
     * PIN exists, a wrong entry is rejected and the screen stays open for another try.
     */
    @Test
    public void mismatchedOrWrongPinOpensNothing() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_lock));
        PasscodeActivity lock = Robolectric.buildActivity(PasscodeActivity.class, next(home, PasscodeActivity.class)).setup().get();
        type(lock, R.id.security_answer_edit, "Paris");
        // 1234 against 1243 differ in the last two digits, so no PIN is stored.
        pin(lock, "1234", "1243");
        assertEquals("PINs do not match", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertNull(SettingPreferences.getpasscode(lock));
        assertFalse(lock.getSharedPreferences("checkbox", 0).getBoolean("isLogin", false));

        // With a PIN saved directly, the next PasscodeActivity, built without an intent, asks only
        // for the existing PIN instead of setting one.
        SettingPreferences.savepasscode(lock, "1234");
        lock = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
        pin(lock, "4321", null);
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());
    }

    /**
     * Forgot PIN shows the saved question and rejects a wrong answer. Once the answer matches, it
     * lets a new PIN be set and starts the hidden screen.
     */
    @Test
    public void forgotPinWithTheRightAnswerSetsANewPin() {
        // The plain Activity only supplies a Context for writing preferences before
        // PasscodeActivity starts, so it is never set up.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        SettingPreferences.savepasscode(app, "1234");
        // Question number 2 is shown as the array entry at index 1, since numbers are stored one
        // above the index.
        SettingPreferences.savesecurityquestionNumber(app, 2);
        SettingPreferences.savesecurityanswer(app, "Rex");
        PasscodeActivity lock = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
        lock.findViewById(R.id.forgot_pin).performClick();
        assertEquals(lock.getResources().getStringArray(R.array.security_questions)[1],
                ((TextView) lock.findViewById(R.id.security_question_text)).getText().toString());
        type(lock, R.id.security_answer_edit, "Max");
        lock.findViewById(R.id.passcode_ok).performClick();
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());

        // "rex " is accepted against the saved "Rex", so the comparison ignores case and the
        // trailing space.
        type(lock, R.id.security_answer_edit, "rex ");
        lock.findViewById(R.id.passcode_ok).performClick();
        // After a correct answer the screen takes a new PIN with its confirmation, replacing 1234.
        pin(lock, "5678", "5678");
        assertEquals("5678", SettingPreferences.getpasscode(lock));
        next(lock, DataHideActivity.class);
    }

    /**
     * Change PIN from the hidden screen first checks the current PIN. It then takes a new one
     * twice, saves it and finishes back to the hidden screen without starting anything.
     */
    @Test
    public void changePinFromTheHiddenScreenAsksTheCurrentPinFirst() {
        DataHideActivity hidden = Robolectric.buildActivity(DataHideActivity.class).setup().get();
        SettingPreferences.savepasscode(hidden, "1234");
        assertTrue(shadowOf(hidden).clickMenuItem(R.id.action_change_pin));
        PasscodeActivity lock = Robolectric.buildActivity(PasscodeActivity.class, next(hidden, PasscodeActivity.class)).setup().get();
        // A wrong current PIN shows the error and keeps the flow at its first step.
        pin(lock, "1111", null);
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        // The correct current PIN moves on; the next call types the new PIN and its confirmation
        // on the same screen.
        pin(lock, "1234", null);
        pin(lock, "4321", "4321");
        assertEquals("4321", SettingPreferences.getpasscode(lock));
        assertTrue(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());
    }

    /**
     * Hidden files are named b, c, a with modification times one minute apart in that order. Name
     * order is therefore a, b, c, and date order, oldest first, is b, c, a.
     */
    @Test
    public void hiddenVideosSortByNameAndDateInBothOrdersAndKeepTheChoice() throws Exception {
        // mkdirs returns false without failing when the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), ".MyGallery/downloader");
        dir.mkdirs();
        String[] names = {"b.mp4", "c.mp4", "a.mp4"};
        for (int i = 0; i < names.length; i++) {
            File f = AppStart.putVideo(".MyGallery/downloader", AppStart.SAMPLES[0], names[i]);
            // i * 60_000 ms gives b the oldest time, then c, then a.
            f.setLastModified(1_600_000_000_000L + i * 60_000L);
        }
        DataHideActivity hidden = Robolectric.buildActivity(DataHideActivity.class).setup().get();
        // With no saved choice the list starts by name ascending.
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), titles(hidden));
        // Item 1 is name descending: c, b, a.
        sort(hidden, 1);
        assertEquals(Arrays.asList("c.mp4", "b.mp4", "a.mp4"), titles(hidden));
        // Item 2 is date ascending, oldest first: b, c, a.
        sort(hidden, 2);
        assertEquals(Arrays.asList("b.mp4", "c.mp4", "a.mp4"), titles(hidden));
        // Item 3 is date descending, newest first: a, c, b. It is saved under Typeofsorting with
        // the value spelled as the code stores it.
        sort(hidden, 3);
        assertEquals(Arrays.asList("a.mp4", "c.mp4", "b.mp4"), titles(hidden));
        assertEquals("Desending", LoginPreferenceManager.GetStringData(hidden, "Typeofsorting"));

        // A fresh hidden screen reads the saved choice, so the date-descending order returns
        // without touching the menu.
        hidden = Robolectric.buildActivity(DataHideActivity.class).setup().get();
        assertEquals(Arrays.asList("a.mp4", "c.mp4", "b.mp4"), titles(hidden));
    }

    /**
     * Add on the hidden screen opens VideoAllData, whose hide-lock menu moves the selected videos.
     * The hidden screen, kept alive through its controller, shows them after a pause and resume.
     */
    @Test
    public void addHidesTwoMoreVideosAndTheHiddenListReloadsOnReturn() throws Exception {
        File a = AppStart.putVideo("Movies", AppStart.SAMPLES[0]);
        File b = AppStart.putVideo("Movies", AppStart.SAMPLES[1]);
        File c = AppStart.putVideo("Movies", AppStart.SAMPLES[2]);
        // The controller is kept so this same instance can be paused and resumed later.
        ActivityController<DataHideActivity> controller = Robolectric.buildActivity(DataHideActivity.class).setup();
        DataHideActivity hidden = controller.get();
        // isLogin is set by hand because no PIN screen is passed in this test; commit writes it
        // before the next step.
        hidden.getSharedPreferences("checkbox", 0).edit().putBoolean("isLogin", true).commit();
        assertTrue(titles(hidden).isEmpty());

        assertTrue(shadowOf(hidden).clickMenuItem(R.id.action_add_hide));
        VideoAllData add = Robolectric.buildActivity(VideoAllData.class, next(hidden, VideoAllData.class)).setup().get();
        idle();
        RecyclerView list = add.findViewById(R.id.rAll_all_Video);
        longPress(list, 0);
        longPress(list, 1);
        assertTrue(shadowOf(add).clickMenuItem(R.id.action_hide_lock));
        idle();
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        // Back finishes the add screen, returning to the hidden screen as a user would.
        add.onBackPressed();
        assertTrue(add.isFinishing());

        // Pause then resume on the retained instance makes it load the hidden folder again, now
        // holding the two new files.
        controller.pause().resume();
        assertEquals(Arrays.asList("sample_a.mp4", "sample_b.mp4"), titles(hidden));
        assertFalse(DataHideActivity.checkhidevideo);
    }

    /**
     * The status downloads screen has its own list and hide button but hides the same way: only
     * rows 0 and 1 move, and their paths are recorded.
     */
    @Test
    public void hidingTwoStatusDownloadsHidesExactlyThose() throws Exception {
        File a = AppStart.putVideo("Whatsapp Status Download", AppStart.SAMPLES[0]);
        File b = AppStart.putVideo("Whatsapp Status Download", AppStart.SAMPLES[1]);
        File c = AppStart.putVideo("Whatsapp Status Download", AppStart.SAMPLES[2]);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The session is marked logged in first, as the other tests do before hiding without
        // passing the PIN screen.
        home.getSharedPreferences("checkbox", 0).edit().putBoolean("isLogin", true).commit();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_status_downloads));
        WSDownload status = Robolectric.buildActivity(WSDownload.class, next(home, WSDownload.class)).setup().get();
        idle();
        longPress(status.findViewById(R.id.rAll_download_video), 0);
        longPress(status.findViewById(R.id.rAll_download_video), 1);
        status.findViewById(R.id.hide_layout_download_video).performClick();
        idle();
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), new Preferences(status).getListString("oldPath"));
        assertEquals(1, ((RecyclerView) status.findViewById(R.id.rAll_download_video)).getAdapter().getItemCount());
    }

    /**
     * Two videos named clip.mp4 in different folders collide in the hidden folder, so only one is
     * moved. Which one depends on list order, so the test works out kept and gone from which file
     * still exists.
     */
    @Test
    public void aVideoWhoseNameIsAlreadyHiddenStaysWhereItIs() throws Exception {
        File first = AppStart.putVideo("Movies", AppStart.SAMPLES[0], "clip.mp4");
        File second = AppStart.putVideo("DCIM", AppStart.SAMPLES[1], "clip.mp4");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.getSharedPreferences("checkbox", 0).edit().putBoolean("isLogin", true).commit();
        idle();
        RecyclerView list = home.findViewById(R.id.rAll_all_Video);
        longPress(list, 0);
        longPress(list, 1);
        home.findViewById(R.id.hide_layout_all_video).performClick();
        idle();
        File kept = first.exists() ? first : second;
        File gone = kept == first ? second : first;
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        File hidden = new File(Environment.getExternalStorageDirectory(), ".MyGallery/downloader/clip.mp4");
        // The hidden clip must hold the bytes of whichever source was moved, not those of the one
        // left behind.
        byte[] hiddenBytes = sample(gone == first ? AppStart.SAMPLES[0] : AppStart.SAMPLES[1]);
        assertArrayEquals(hiddenBytes, Files.readAllBytes(hidden.toPath()));
        // Only the moved file's path is recorded; the file left in place never enters oldPath.
        assertEquals(Arrays.asList(gone.getPath()), new Preferences(home).getListString("oldPath"));
        assertEquals(1, list.getAdapter().getItemCount());

        // hiding it again from the hidden screen's Add leaves both as they are
        VideoAllData add = Robolectric.buildActivity(VideoAllData.class).setup().get();
        idle();
        // Row 0 is the kept clip, the only video still outside the hidden folder.
        longPress(add.findViewById(R.id.rAll_all_Video), 0);
        assertTrue(shadowOf(add).clickMenuItem(R.id.action_hide_lock));
        idle();
        assertTrue(kept.exists());
        assertArrayEquals(hiddenBytes, Files.readAllBytes(hidden.toPath()));
        assertEquals(1, ((RecyclerView) add.findViewById(R.id.rAll_all_Video)).getAdapter().getItemCount());
    }

    /**
     * idle runs only the main-looper tasks due at the current time; delayed tasks wait, unlike the
     * runToEndOfTasks that LibraryTest uses.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity pops the oldest started intent, so each call consumes one start. With
     * none left it returns null, and the class check fails with NullPointerException.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * setText replaces the whole field and fires any TextWatcher the screen attached.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the PIN (and its confirmation, when given) and taps OK. */
    private static void pin(PasscodeActivity lock, String pin, String confirm) {
        // A null confirm leaves the confirmation field untouched, for screens that only ask for
        // the existing PIN.
        type(lock, R.id.passcode_edit, pin);
        if (confirm != null) {
            type(lock, R.id.passcode_confirm, confirm);
        }
        lock.findViewById(R.id.passcode_ok).performClick();
    }

    /**
     * The list is laid out first because findViewHolderForAdapterPosition returns null for a
     * position with no bound view.
     */
    private static void longPress(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
    }

    private static void layout(RecyclerView list) {
        // An exact 1080 by 1920 measure gives the list a size without relying on the window, tall
        // enough to bind the few rows these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Opens the hidden screen's sort dialog and clicks the item at choice: 1 is name descending, 2
     * date ascending and 3 date descending, as the sort test traces.
     */
    private static void sort(DataHideActivity hidden, int choice) {
        assertTrue(shadowOf(hidden).clickMenuItem(R.id.action_sort_hide));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(choice);
    }

    /** The titles the hidden screen's rows show, top to bottom. */
    private static List<String> titles(DataHideActivity hidden) {
        RecyclerView list = hidden.findViewById(R.id.rAll_hide_video);
        layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.video_name_all_Videos)).getText().toString());
        }
        return titles;
    }

    /**
     * Reads a sample from the /media test resources to compare with moved files. A missing name
     * gives a null stream and a NullPointerException.
     */
    private static byte[] sample(String name) throws Exception {
        try (InputStream in = HiddenVideosTest.class.getResourceAsStream("/media/" + name)) {
            return in.readAllBytes();
        }
    }
}
