/*
 * Robolectric tests drive the video player end to end: a home screen tap, dialog or list intent
 * yields the launch intent, open() builds the player activity and render() feeds JiaoZi's texture
 * surface so the shadowed MediaPlayer prepares and starts. Each test then advances the main looper
 * (idle, playTo) or fires player callbacks (complete) and checks the player view's state, the
 * shadow player's data source and state, dialogs, toasts and started or stopped services.
 * Background play hands the current video and position to SongService, whose notification buttons,
 * media-key broadcasts and call-state changes are then exercised. setUp clears the statics of
 * JiaoZi and PlayerConstants before each test, and tearDown quits JiaoZi's handler thread, so no
 * player state carries over between tests.
 */
package com.lorneto.videodervidmateinstubeapp;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Settings;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoViewActivity;
import com.lorneto.videodervidmateinstubeapp.VBGPlayService.receiver.NotificationBroadcast;
import com.lorneto.videodervidmateinstubeapp.VBGPlayService.service.SongService;
import com.lorneto.videodervidmateinstubeapp.VBGPlayService.util.PlayerConstants;
import com.lorneto.videodervidmateinstubeapp.VPlayView.JzvdStd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player: network stream, playlist, subtitles and background play. The device's media
 * player is Robolectric's ShadowMediaPlayer; the device drawing the player's texture view is
 * render().
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Robolectric's application; its shadow records the services started and stopped, which the
     * background-play tests read back.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Three sample videos registered in setUp with durations of 2000, 4000 and 6000 ms; the
     * subtitle test also writes files into c's folder.
     */
    File a, b, c;

    @Before
    public void setUp() throws Exception {
        // JiaoZi and the player keep their state in statics, which outlive a test.
        JZMediaManager.jzMediaManager = null;
        // These fields hold references to player views of earlier activities; nulling them keeps a
        // previous test's views out of this one.
        JzvdMgr.FIRST_FLOOR_JZVD = null;
        JzvdMgr.SECOND_FLOOR_JZVD = null;
        JZMediaManager.textureView = null;
        JZMediaManager.savedSurfaceTexture = null;
        JzvdStd.playActivity = null;
        // SONG_NUMBER goes back to 0 because the background-play test asserts it is still 0 after
        // a Next broadcast sent before any service runs.
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        PlayerConstants.PLAY_PAUSE_HANDLER = null;
        PlayerConstants.SONG_NUMBER = 0;
        // Each put video is registered with a duration so the shadow media player has media info
        // for its path when the player sets it as data source.
        AppStart.prepareHost();
        a = register(AppStart.putVideo("Movies", AppStart.SAMPLES[0]).getPath(), 2000);
        b = register(AppStart.putVideo("Movies", AppStart.SAMPLES[1]).getPath(), 4000);
        c = register(AppStart.putVideo("Movies", AppStart.SAMPLES[2]).getPath(), 6000);
        // Auto-play-next starts off, so a completion ends in AUTO_COMPLETE unless a test turns it
        // on.
        Settings.setautoplaynextvideo(false);
    }

    @After
    public void tearDown() {
        // The thread belongs to the manager this test used; setUp drops that manager, so its
        // thread is quit here rather than left running.
        JZMediaManager.instance().mMediaHandlerThread.quit();
    }

    /**
     * MediaInfo(duration, 0) gives the path its duration in ms and a preparation delay of 0, so
     * prepare finishes without the clock moving; returning the File lets a call be inlined where a
     * file is needed.
     */
    static File register(String path, int duration) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        return new File(path);
    }

    /**
     * Runs the tasks due on the main looper without moving its clock; time only passes in playTo.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device draws the texture view: the video prepares, starts and shows its first frame. */
    static void render() {
        // A surface of 320x180 triggers JiaoZi's setup; the media handler thread has its own
        // looper, which the main-looper idle does not run, so it is idled here before the
        // rendering-start info marks the first frame and the main looper runs the resulting UI
        // updates.
        JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 180);
        shadowOf(JZMediaManager.instance().mMediaHandlerThread.getLooper()).idle();
        shadowOf(mediaPlayer()).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        idle();
    }

    static MediaPlayer mediaPlayer() {
        // The cast holds only while JiaoZi's media interface is JZMediaSystem; its mediaPlayer is
        // the shadowed device player the asserts read.
        return ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer;
    }

    /**
     * A video counts as playing only when all three agree: the view is in PLAYING, the shadow
     * player has this path as data source and is in STARTED.
     */
    static void assertPlays(String path, VideoViewActivity player) {
        JzvdStd view = player.findViewById(R.id.videoplayer);
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, view.currentState);
        assertEquals(DataSource.toDataSource(path), shadowOf(mediaPlayer()).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mediaPlayer()).getState());
    }

    static Model_Video video(File file) {
        // Only path and title are set; every other field of the model keeps its default.
        Model_Video video = new Model_Video();
        video.setStr_path(file.getPath());
        video.setStr_title(file.getName());
        return video;
    }

    /** The intent the lists start the player with. */
    Intent listIntent(int position, File... files) {
        ArrayList<Model_Video> list = new ArrayList<>();
        for (File file : files) {
            list.add(video(file));
        }
        // Mirrors what the lists send: videoItem is the path at position, videoList the whole list
        // and posss the index, e.g. listIntent(1, a, b, c) carries b's path and posss 1.
        return new Intent(app, VideoViewActivity.class).putExtra("videoItem", files[position].getPath())
                .putExtra("videoList", list).putExtra("posss", position);
    }

    static VideoViewActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume; posted work is then run,
        // and render() only after that, once the player view has made its texture view.
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        idle();
        render();
        return player;
    }

    /** Time passes until the video is at position ms. */
    static void playTo(long position) {
        // Advances the clock by the gap between the target and the position the manager reports,
        // e.g. a target of 1500 after reaching 900 runs 600 ms; targets must therefore rise from
        // call to call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(position - JZMediaManager.getCurrentPosition()));
    }

    /** The device reports the end of the video. */
    static void complete() {
        // The completion listener is fired directly instead of letting the clock run up to the
        // registered duration.
        shadowOf(mediaPlayer()).invokeCompletionListener();
        idle();
    }

    @Test
    public void listTapPlaysTheVideoAndPlaylistTapSwitchesIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        RecyclerView list = home.findViewById(R.id.rAll_all_Video);
        // Position 1 is the second row; its view holder exists only because setup and idle laid
        // the list out.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        VideoViewActivity player = open(intent);
        String tapped = intent.getStringExtra("videoItem");
        assertPlays(tapped, player);
        assertEquals(new File(tapped).getName(), ((JzvdStd) player.findViewById(R.id.videoplayer)).titleTextView.getText().toString());

        shadowOf(player).clickMenuItem(R.id.action_playlist);
        // The playlist dialog is the player view's static alert_Detail; its three rows are the
        // three videos put in setUp.
        ListView rows = findList(JzvdStd.alert_Detail);
        assertEquals(3, rows.getAdapter().getCount());
        // The click goes to the row's menu_rootview, not to the list's item click, since the row
        // view handles the tap itself.
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.menu_rootview).performClick();
        assertTrue(player.isFinishing());
        assertFalse(JzvdStd.alert_Detail.isShowing());
        Intent next = shadowOf(player).getNextStartedActivity();
        // Picking row 2 finishes this player and starts a new one whose posss is the picked row.
        assertEquals(2, next.getIntExtra("posss", -1));
        assertPlays(next.getStringExtra("videoItem"), open(next));
    }

    @Test
    public void completionPlaysTheNextVideoOnlyWithAutoPlayNextAndStopsAtTheEnd() {
        // With auto-play-next off, completing a leaves the view in AUTO_COMPLETE and nothing else
        // plays.
        VideoViewActivity player = open(listIntent(0, a, b));
        complete();
        assertEquals(Jzvd.CURRENT_STATE_AUTO_COMPLETE, ((JzvdStd) player.findViewById(R.id.videoplayer)).currentState);

        Settings.setautoplaynextvideo(true);
        player = open(listIntent(0, a, b));
        complete();
        // With it on, completing a moves to b, which reaches PLAYING only after render() runs
        // again; b is last, so its completion stops.
        render();
        assertPlays(b.getPath(), player);
        complete();
        assertEquals(Jzvd.CURRENT_STATE_AUTO_COMPLETE, ((JzvdStd) player.findViewById(R.id.videoplayer)).currentState);
    }

    @Test
    public void shufflePlayGoesOnWithARandomVideoWithoutAutoPlayNext() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // Shuffle play starts with some video; after its completion the player keeps playing
        // although auto-play-next is off.
        home.findViewById(R.id.shuffle_play_video_all_video).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        VideoViewActivity player = open(intent);
        assertPlays(intent.getStringExtra("videoItem"), player);
        complete();
        render();
        ArrayList<DataSource> sources = new ArrayList<>();
        for (File file : new File[]{a, b, c}) {
            sources.add(DataSource.toDataSource(file.getPath()));
        }
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, ((JzvdStd) player.findViewById(R.id.videoplayer)).currentState);
        // The next video is random, so any of the three registered sources is accepted.
        assertTrue(sources.contains(shadowOf(mediaPlayer()).getDataSource()));
    }

    @Test
    public void networkStreamUrlPlays() {
        // A loopback URL registered like a file: the shadow player answers from its media info, so
        // no network is used.
        String url = "http://127.0.0.1:8080/clip.mp4";
        register(url, 5000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        shadowOf(home).clickMenuItem(R.id.action_network_stream);
        // The network-stream menu item opens an alert dialog whose URL field and OK button start
        // the player.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.url_edit)).setText(url);
        dialog.findViewById(R.id.url_ok).performClick();
        VideoViewActivity player = open(shadowOf(home).getNextStartedActivity());
        assertPlays(url, player);
    }

    @Test
    public void chosenSrtFileShowsEachCueAtItsTimeAndNotBefore() throws Exception {
        // A video in DCIM with no subtitle file beside it: the subtitle menu only shows the
        // no_srt_file toast.
        AppStart.putVideo("DCIM", AppStart.SAMPLES[0]);
        VideoViewActivity player = open(listIntent(0, register(new File(Environment.getExternalStorageDirectory(), "DCIM/" + AppStart.SAMPLES[0]).getPath(), 2000)));
        shadowOf(player).clickMenuItem(R.id.action_subtitle);
        assertEquals(player.getString(R.string.no_srt_file), ShadowToast.getTextOfLatestToast());

        // Of notes.txt and sample_c.srt in c's folder, only one row is offered, and picking it
        // loads the cues.
        Files.write(new File(c.getParentFile(), "notes.txt").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(c.getParentFile(), "sample_c.srt").toPath(), ("1\r\n00:00:01,000 --> 00:00:02,000\r\nHello\r\n\r\n"
                + "2\r\n00:00:03,000 --> 00:00:04,500\r\nSecond\r\nline\r\n").getBytes(StandardCharsets.UTF_8));
        player = open(listIntent(0, c));
        shadowOf(player).clickMenuItem(R.id.action_subtitle);
        ListView files = findList(ShadowAlertDialog.getLatestDialog());
        assertEquals(1, files.getAdapter().getCount());
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        idle();
        TextView subtitle = player.findViewById(R.id.txt_subtitle);
        // Cue 1 runs 1000 to 2000 ms and cue 2 from 3000 to 4500: 900 is before cue 1, 1500 inside
        // it, 2100 after it, 2700 before cue 2 and 3300 inside, whose two lines show joined by a
        // plain newline.
        long[] at = {900, 1500, 2100, 2700, 3300};
        String[] shown = new String[at.length];
        for (int i = 0; i < at.length; i++) {
            playTo(at[i]);
            shown[i] = subtitle.getText().toString();
        }
        assertArrayEquals(new String[]{"", "Hello", "", "", "Second\nline"}, shown);
    }

    @Test
    public void backgroundPlayGoesOnInSongServiceWhichTheNotificationControls() throws Exception {
        Intent next = new Intent(app, NotificationBroadcast.class).setAction(SongService.NOTIFY_NEXT);
        // A Next sent to the receiver before any service or list exists leaves the song number at
        // 0.
        app.sendBroadcast(next);
        idle();
        assertEquals(0, PlayerConstants.SONG_NUMBER);

        // The player starts on b (position 1) and runs to 1500 ms before background play is
        // chosen.
        VideoViewActivity player = open(listIntent(1, a, b, c));
        playTo(1500);
        long handedOver = JZMediaManager.getCurrentPosition();
        shadowOf(player).clickMenuItem(R.id.action_background_play);
        assertTrue(player.isFinishing());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SongService.class.getName(), start.getComponent().getClassName());
        // Flags 0 and start id 1; the service must pick up b at the handed-over position within
        // 100 ms.
        SongService service = Robolectric.buildService(SongService.class, start).create().startCommand(0, 1).get();
        assertEquals(DataSource.toDataSource(b.getPath()), shadowOf(service.mp).getDataSource());
        assertEquals(handedOver, service.mp.getCurrentPosition(), 100);

        // Previous from 1 gives 0, then two Nexts give 2, which is c; pause and play flip
        // SONG_PAUSED and the shadow state, and delete stops the service.
        tapNotification(service, R.id.btnPrevious);
        assertEquals(0, PlayerConstants.SONG_NUMBER);
        tapNotification(service, R.id.btnNext);
        tapNotification(service, R.id.btnNext);
        assertEquals(2, PlayerConstants.SONG_NUMBER);
        assertEquals(DataSource.toDataSource(c.getPath()), shadowOf(service.mp).getDataSource());
        assertFalse(PlayerConstants.SONG_PAUSED);
        tapNotification(service, R.id.btnPause);
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(service.mp).getState());
        tapNotification(service, R.id.btnPlay);
        assertFalse(PlayerConstants.SONG_PAUSED);
        tapNotification(service, R.id.btnDelete);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // A tap on the notification stops the service and the player goes on with its video.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The content intent's saved intent reopens the player; the service is stopped again and
        // c, the service's last video, plays on.
        VideoViewActivity again = open(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertPlays(c.getPath(), again);
    }

    @Test
    public void songServiceFollowsMediaKeysAndCallsAndLetsAllGoWhenDestroyed() throws Exception {
        VideoViewActivity player = open(listIntent(0, a, b, c));
        shadowOf(player).clickMenuItem(R.id.action_background_play);
        Intent start = shadowOf(app).getNextStartedService();
        // Threads alive before the service starts, so Timer threads it creates can be told apart
        // below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<SongService> controller = Robolectric.buildService(SongService.class, start).create().startCommand(0, 1);
        SongService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The channel must have an importance above NONE, or the foreground notification would not
        // be shown.
        assertTrue(notifications.getNotificationChannel(notification.getChannelId()).getImportance() > NotificationManager.IMPORTANCE_NONE);

        // Next changes the video and goes on playing; play/pause pauses it.
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(DataSource.toDataSource(b.getPath()), shadowOf(service.mp).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mp).getState());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(service.mp).getState());

        // A call leaves paused what the user paused, and resumes what it paused itself, also after a
        // pause and a Next.
        ShadowTelephonyManager phone = shadowOf(service.getSystemService(TelephonyManager.class));
        // The user paused b, so a call that rings and ends leaves it paused; after a Next restarts
        // it, a ring pauses it and the call ending resumes it.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(service.mp).getState());
        tapNotification(service, R.id.btnNext);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mp).getState());
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(service.mp).getState());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mp).getState());

        // Destroyed, it releases the player, stops its timer and listens to no calls; started again, it plays.
        MediaPlayer released = service.mp;
        // Destroying must release the player (END), stop call listening (LISTEN_NONE) and end its
        // timers.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());
        assertEquals(PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" by default; each one new since the
            // service started must end within a second.
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                thread.join(1000);
                assertFalse(thread.isAlive());
            }
        }
        // The same start intent builds a fresh service that plays and listens to call state again.
        SongService again = Robolectric.buildService(SongService.class, start).create().startCommand(0, 1).get();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(again.mp).getState());
        assertEquals(PhoneStateListener.LISTEN_CALL_STATE, shadowOf(again.getSystemService(TelephonyManager.class)).getEventFlags());
    }

    /** A headset's media button is pressed. */
    void mediaKey(int code) {
        // The explicit class sends the button press only to NotificationBroadcast, carrying a
        // key-down event for the code.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, NotificationBroadcast.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
        idle();
    }

    /** Clicks a button of the notification's content view laid out 360 px wide, checking it lies inside. */
    void tapNotification(SongService service, int id) {
        View shade = shadowOf(service).getLastForegroundNotification().contentView.apply(app, null);
        // Width is fixed at 360 px and height left free, so the layout gives real bounds; a button
        // pushed past the right edge or hidden fails the checks.
        shade.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        shade.layout(0, 0, 360, shade.getMeasuredHeight());
        View button = shade.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.getWidth() > 0 && button.getLeft() >= 0 && button.getRight() <= 360);
        // performClick returns true only when a click listener is set, so a button with no action
        // fails; idle then delivers the broadcast it sends.
        assertTrue(button.performClick());
        idle();
    }

    /** The list a dialog shows. */
    static ListView findList(Dialog dialog) {
        return findList(dialog.getWindow().getDecorView());
    }

    static ListView findList(View view) {
        // Depth-first over child order: the loop only descends into groups that are not ListViews,
        // so the first ListView met is returned, and null when there is none.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }
}
