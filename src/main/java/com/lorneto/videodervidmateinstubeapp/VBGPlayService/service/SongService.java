/*
 * Plays the current video's media with a MediaPlayer inside a foreground service, and adds a
 * notification, lock-screen controls and pausing during phone calls. onStartCommand takes the list
 * and the start position from the on-screen JZ player, then plays PlayerConstants.SONGS_LIST at
 * SONG_NUMBER. It also installs two static handlers: SONG_CHANGE_HANDLER plays whatever
 * SONG_NUMBER now points to, and PLAY_PAUSE_HANDLER starts or pauses mp. Playback state lives in
 * static fields of PlayerConstants and PlayerState, which NotificationBroadcast and the phone
 * listener read. A Timer ticks every 100 ms into handler, which reports position, duration and
 * percent to PROGRESSBAR_HANDLER.
 */
package com.lorneto.videodervidmateinstubeapp.VBGPlayService.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Settings;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoViewActivity;
import com.lorneto.videodervidmateinstubeapp.R;
import com.lorneto.videodervidmateinstubeapp.VBGPlayService.controls.Controls;
import com.lorneto.videodervidmateinstubeapp.VBGPlayService.receiver.NotificationBroadcast;
import com.lorneto.videodervidmateinstubeapp.VBGPlayService.receiver.PlayerState;
import com.lorneto.videodervidmateinstubeapp.VBGPlayService.util.PlayerConstants;
import com.lorneto.videodervidmateinstubeapp.VBGPlayService.util.UtilFunctions;
import cn.jzvd.JZMediaManager;
import com.lorneto.videodervidmateinstubeapp.VPlayView.JzvdStd;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The class implements OnAudioFocusChangeListener so that UpdateMetadata can pass it to
 * requestAudioFocus.
 */
public class SongService extends Service implements AudioManager.OnAudioFocusChangeListener {

    public static final String NOTIFY_PREVIOUS = "com.downloader.downloader.downloader.VBGPlayService.service.SongService.previous";
    public static final String NOTIFY_DELETE = "com.downloader.downloader.downloader.VBGPlayService.service.SongService.delete";
    public static final String NOTIFY_PAUSE = "com.downloader.downloader.downloader.VBGPlayService.service.SongService.pause";
    public static final String NOTIFY_PLAY = "com.downloader.downloader.downloader.VBGPlayService.service.SongService.play";
    public static final String NOTIFY_NEXT = "com.downloader.downloader.downloader.VBGPlayService.service.SongService.next";
    /**
     * Set in onCreate from UtilFunctions. Every use of remoteControlClient in this class is gated
     * on this flag.
     */
    public static boolean currentVersionSupportLockScreenControls;
    private static boolean currentVersionSupportBigNotification;
    /**
     * The timer is static and replaced in each onCreate. A cancelled Timer cannot take new tasks,
     * so a fresh one is needed after onDestroy. Each playSong call schedules another fixed-rate
     * task on it, and no task is removed until onDestroy cancels the whole timer.
     */
    private static Timer timer;
    public MediaPlayer mp;
    public RemoteControlClient remoteControlClient;
    /**
     * Start offset read from the on-screen player in onStartCommand, then passed to the seeking
     * playSong overload.
     */
    int startFrom;
    AudioManager audioManager;
    Bitmap mDummyAlbumArt;
    /**
     * Every startForeground call uses this one id, so each rebuilt notification replaces the
     * previous one rather than adding another.
     */
    private int NOTIFICATION_ID = 1111;
    /**
     * The handler is created on the thread that builds the service, normally the main thread.
     * Timer ticks from the background thread are turned into messages here, so the player is read
     * on that thread.
     */
    public final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Checking for a duration above zero guards the division below. The null check covers
            // late ticks after onDestroy has nulled mp.
            if (mp != null && mp.getDuration() > 0) {
                try {
                    // Percent is (position × 100) / duration in int arithmetic, so 30000 ms of
                    // 120000 ms gives 3000000 / 120000 = 25. The product stays within int range
                    // only while the position is below 21474836 ms. Any exception, including one
                    // from the progress handler, drops just this tick.
                    PlayerConstants.PROGRESSBAR_HANDLER.sendMessage(PlayerConstants.PROGRESSBAR_HANDLER.obtainMessage(0, new Integer[]{mp.getCurrentPosition(), mp.getDuration(), (mp.getCurrentPosition() * 100) / mp.getDuration()}));
                } catch (Exception unused) {
                }
            }
        }
    };
    private ComponentName remoteComponentName;
    /** Whether the current call paused playback that was playing before it. */
    private boolean pausedByCall;
    /**
     * States as in TelephonyManager: 1 is ringing and 2 is off-hook, which both pause; 0 is idle,
     * which resumes playback only if the call paused it. Idle also arrives on registration.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // The OR keeps the flag set when ringing turns into off-hook. By then SONG_PAUSED
                // is already true, so recomputing it would lose the fact that the call did the
                // pausing. Trace: playing, then ringing sets true, off-hook keeps true, and idle
                // resumes and clears the flag.
                pausedByCall = pausedByCall || !PlayerConstants.SONG_PAUSED;
                Controls.pauseControl(getApplicationContext());
                Log.d("AAABBB--->", "--Ringing--");
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (pausedByCall) {
                    pausedByCall = false;
                    Controls.playControl(getApplicationContext());
                }
                Log.d("AAABBB--->", "--State_Idle--");
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                pausedByCall = pausedByCall || !PlayerConstants.SONG_PAUSED;
                Controls.pauseControl(getApplicationContext());
                Log.d("AAABBB--->", "--STATE_OFFHOOK--");
            }
            super.onCallStateChanged(state, phoneNumber);
        }
    };

    /**
     * Runs on the Timer's own background thread. It only posts an empty message so the player is
     * read on the handler's thread instead.
     */
    private class MainTask extends TimerTask {
        public void run() {
            SongService.this.handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returning null refuses binding. The service is driven only through start intents and the
     * static handlers in PlayerConstants.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onAudioFocusChange(int focusChange) {
    }

    public void onCreate() {
        super.onCreate();
        // A new player is made for each service instance, because onDestroy releases the previous
        // one and sets mp to null.
        mp = new MediaPlayer();
        mp.setVolume(200.0f, 200.0f);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        currentVersionSupportBigNotification = UtilFunctions.currentVersionSupportBigNotification();
        currentVersionSupportLockScreenControls = UtilFunctions.currentVersionSupportLockScreenControls();
        // A new timer is needed because onDestroy cancels the old one.
        timer = new Timer();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        // When an item ends, playback moves to the next item if the autoplay-next setting or the
        // shuffle preference is on. Otherwise the service stops itself, which runs onDestroy.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {

                Log.d("kkklllkkk;;;--->", "222---nextControl---");

                if (Settings.isautoplaynextvideo()) {
                    Controls.nextControl(getApplicationContext());
                } else {

                    // newNotification writes false under this same key name each time it builds
                    // the notification.
                    if (JzvdStd.getShuffleVideoPlay("shufflevideoplay")) {
                        Controls.nextControl(getApplicationContext());
                    } else {
                        stopService(new Intent(getApplicationContext(), SongService.class));
                    }
                }
            }
        });
    }

    /**
     * Plays the item at SONG_NUMBER from the on-screen player's position, shows the notification
     * and installs the change and play/pause handlers. Any exception, such as SONG_NUMBER outside
     * the list, is logged and stops the service.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // Resumes from where the on-screen JZ player stood. The value is cast to int because
            // the seeking playSong passes it to MediaPlayer.seekTo.
            startFrom = (int) JZMediaManager.instance().jzMediaInterface.getCurrentPosition();

            // Assigns the UI's list object itself, not a copy, so SONG_NUMBER indexes the same
            // list the player screen uses.
            PlayerConstants.SONGS_LIST = JzvdStd.allVideosList;
            Model_Video currentVideo = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            // The remote client must exist before playSong runs, because playSong sets its
            // metadata and playing state when lock-screen controls are supported.
            if (currentVersionSupportLockScreenControls) {
                RegisterRemoteClient();
            }
            // Precondition: SONG_NUMBER is within SONGS_LIST. An out-of-range index throws at the
            // get above and reaches the catch that stops the service.
            playSong(currentVideo.getStr_path(), currentVideo, startFrom);

            Log.d("NNNkkk>>>:::--->", "000---New NF---");
            newNotification();

            // Other code signals a new SONG_NUMBER by sending any message here, and the message
            // content is ignored. Each start command replaces both static handlers with ones bound
            // to this service instance.
            PlayerConstants.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
                public boolean handleMessage(Message message) {
                    try {
                        Model_Video newVideo = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                        String str_path = newVideo.getStr_path();
                        Log.d("NNNkkk>>>:::--->", "111---New NF---");
                        // playSong plays the new item, even after a pause.
                        PlayerConstants.SONG_PAUSED = false;
                        // newNotification runs before playSong and reads SONG_PAUSED, so clearing
                        // the flag first makes the notification show the pause button for the new
                        // item.
                        newNotification();
                        // playSong catches only IOException. Other player exceptions land in the
                        // catch below, and the notification has already been updated by then.
                        playSong(str_path, newVideo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            // message.obj must be a String. It is compared, ignoring case, with the play and pause
            // string resources. Any other text changes nothing but still rebuilds the
            // notification.
            PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {
                public boolean handleMessage(Message message) {
                    String command = (String) message.obj;
                    // After onDestroy mp is null while the static handler may still receive
                    // commands, so a late command is dropped here.
                    if (mp == null) {
                        return false;
                    }
                    if (command.equalsIgnoreCase(getResources().getString(R.string.play))) {
                        PlayerConstants.SONG_PAUSED = false;
                        if (currentVersionSupportLockScreenControls) {
                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        }
                        mp.start();
                        // PlayerState.pause is kept in step with SONG_PAUSED in both branches.
                        PlayerState.pause = false;

                    } else if (command.equalsIgnoreCase(getResources().getString(R.string.pause))) {
                        PlayerConstants.SONG_PAUSED = true;
                        if (currentVersionSupportLockScreenControls) {
                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                        }
                        PlayerState.pause = true;
                        mp.pause();
                    }
                    Log.d("NNNkkk>>>:::--->", "222---New NF---");
                    newNotification();
                    Log.d("TAG", "TAG Pressed: " + command);
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent. This method never reads the intent.
        return START_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName) {
        // IMPORTANCE_LOW posts without sound. Creating a channel with an id that already exists
        // only updates it, so repeated calls from newNotification do not add channels.
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setLightColor(Color.BLUE);
        // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }

    /**
     * Rebuilds the foreground notification from SONGS_LIST at SONG_NUMBER and from SONG_PAUSED,
     * then reposts it. It is called on start, on every item change and after every play or pause
     * command. It throws if SONG_NUMBER is outside the list.
     */
    public void newNotification() {
        String str_title = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getStr_title();
        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_notification);
        RemoteViews bigRemoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.big_notification);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "my_service";
            String channelName = "My Background Service";
            channelId = createNotificationChannel(channelId, channelName);
            builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        } else {
            // Below Android O the builder ignores the channel id, so this string has no effect
            // there.
            builder = new NotificationCompat.Builder(getApplicationContext(), "com.downloader.downloader.downloader");
        }

        setShuffleVideoPlay("shufflevideoplay", false);

        Intent intent = new Intent(getApplicationContext(), VideoViewActivity.class);
        // NEW_TASK is required to start an activity from a service context. CLEAR_TASK clears the
        // existing task, so the tap opens a fresh player screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Log.d("KKKKK>>>:::--->", "Pass---Path---" + PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getStr_path());
        Log.d("KKKKK>>>:::--->", "Pass---Pos---" + PlayerConstants.SONG_NUMBER);

        String currentMediaPath = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getStr_path();
        intent.putExtra("videoItem0", currentMediaPath);
        // With request code 0 and FLAG_UPDATE_CURRENT, the existing PendingIntent gets these new
        // extras, so a tap always carries the current path, list and index.
        intent.putExtra("videoList0", PlayerConstants.SONGS_LIST);
        intent.putExtra("posss0", PlayerConstants.SONG_NUMBER);

        @SuppressLint("WrongConstant") PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification build = builder.setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.video_player_icon)
                .setContentTitle(str_title)
                .build();
        // Both layouts get the same five button broadcasts.
        setListeners(remoteViews);
        setListeners(bigRemoteViews);
        // The custom views are set on the built Notification directly and replace the builder's
        // standard layout. The big view is attached only where big notifications are supported.
        build.contentView = remoteViews;
        if (currentVersionSupportBigNotification) {
            build.bigContentView = bigRemoteViews;
        }
        try {
            build.contentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.video_player_icon);
            if (currentVersionSupportBigNotification) {
                build.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.video_player_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the button that would change the state is shown.
        if (PlayerConstants.SONG_PAUSED) {
            build.contentView.setViewVisibility(R.id.btnPause, View.GONE);
            build.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            if (currentVersionSupportBigNotification) {
                build.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
                build.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            }
        } else {
            build.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            build.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
            if (currentVersionSupportBigNotification) {
                build.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                build.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
            }
        }
        build.contentView.setTextViewText(R.id.textSongName, str_title);
        if (currentVersionSupportBigNotification) {
            build.bigContentView.setTextViewText(R.id.textSongName, str_title);
        }
        // An ongoing notification cannot be swiped away.
        build.flags |= Notification.FLAG_ONGOING_EVENT;
        // Makes this a foreground service and posts the notification under NOTIFICATION_ID,
        // replacing any earlier one.
        startForeground(this.NOTIFICATION_ID, build);
    }

    private void setShuffleVideoPlay(String key, boolean value) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
    }

    /**
     * All five PendingIntents use request code 0, but each has a different action, so the system
     * keeps them as separate intents. Intents that differed only in extras would have collapsed
     * into one.
     */
    public void setListeners(RemoteViews remoteViews) {
        Intent intent = new Intent(this, NotificationBroadcast.class);
        Intent intent2 = new Intent(this, NotificationBroadcast.class);
        Intent intent3 = new Intent(this, NotificationBroadcast.class);
        Intent intent4 = new Intent(this, NotificationBroadcast.class);
        Intent intent5 = new Intent(this, NotificationBroadcast.class);
        intent.setAction(NOTIFY_PREVIOUS);
        remoteViews.setOnClickPendingIntent(R.id.btnPrevious,
                PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        intent2.setAction(NOTIFY_DELETE);
        remoteViews.setOnClickPendingIntent(R.id.btnDelete,
                PendingIntent.getBroadcast(getApplicationContext(), 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT));
        intent3.setAction(NOTIFY_PAUSE);
        remoteViews.setOnClickPendingIntent(R.id.btnPause,
                PendingIntent.getBroadcast(getApplicationContext(), 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT));
        intent4.setAction(NOTIFY_NEXT);
        remoteViews.setOnClickPendingIntent(R.id.btnNext,
                PendingIntent.getBroadcast(getApplicationContext(), 0, intent4, PendingIntent.FLAG_UPDATE_CURRENT));
        intent5.setAction(NOTIFY_PLAY);
        remoteViews.setOnClickPendingIntent(R.id.btnPlay,
                PendingIntent.getBroadcast(getApplicationContext(), 0, intent5, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * mp is released and nulled so the progress handler and PLAY_PAUSE_HANDLER stop using it. The
     * timer, call listener and player are all made again in onCreate.
     */
    public void onDestroy() {
        PlayerState.playing = false;
        // Cancelling removes every task that playSong scheduled and leaves the timer unusable,
        // which is why onCreate makes a new one.
        timer.cancel();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE unregisters the call listener so it no longer pauses or resumes after
            // the service is gone.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;

        }
        super.onDestroy();
    }

    /**
     * Starts the player and then seeks, so playback begins at 0 and jumps to pos; a pos of 0 plays
     * from the beginning. prepare is synchronous and blocks the calling thread until the source is
     * ready. Only IOException is caught here; other exceptions go to the caller's catch.
     */
    private void playSong(String path, Model_Video video, int pos) {
        try {
            if (currentVersionSupportLockScreenControls) {
                UpdateMetadata(video);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
            // reset returns the player to the idle state, which setDataSource requires when the
            // player already holds an item.
            mp.reset();
            mp.setDataSource(path);
            mp.prepare();
            mp.start();
            mp.seekTo(pos);
            // Starts sending a progress tick at once, then one every 100 ms.
            timer.scheduleAtFixedRate(new MainTask(), 0, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps without a seek, so the item plays from the start. SONG_CHANGE_HANDLER uses this
     * overload.
     */
    public void playSong(String path, Model_Video video) {
        try {
            if (currentVersionSupportLockScreenControls) {
                UpdateMetadata(video);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
            mp.reset();
            mp.setDataSource(path);
            mp.prepare();
            mp.start();
            timer.scheduleAtFixedRate(new MainTask(), 0, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void RegisterRemoteClient() {
        Log.d("lllllkkkkk---->", "---RegisterRemoteClient---");
        // NotificationBroadcast is instantiated here only to read its class name for the
        // ComponentName.
        remoteComponentName = new ComponentName(getApplicationContext(), new NotificationBroadcast().ComponentName());
        try {
            // Registration happens once per service instance. Later calls reach only the flag
            // update below.
            if (remoteControlClient == null) {
                audioManager.registerMediaButtonEventReceiver(remoteComponentName);
                Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                intent.setComponent(remoteComponentName);
                remoteControlClient = new RemoteControlClient(PendingIntent.getBroadcast(this, 0, intent, 0));
                audioManager.registerRemoteControlClient(remoteControlClient);
            }
            // These flags set which transport buttons the lock-screen controls offer. Any
            // exception during registration is ignored, which leaves remoteControlClient as it
            // was.
            remoteControlClient.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                            RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                            RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                            RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_STOP);
        } catch (Exception unused) {
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void UpdateMetadata(Model_Video video) {
        if (remoteControlClient != null) {
            // Passing true clears the previous metadata, so only the title and artwork set below
            // remain.
            RemoteControlClient.MetadataEditor editMetadata = remoteControlClient.editMetadata(true);
            editMetadata.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, video.getStr_title());
            // The same icon is decoded again on every call.
            mDummyAlbumArt = BitmapFactory.decodeResource(getResources(), R.drawable.video_player_icon);
            editMetadata.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, mDummyAlbumArt);
            editMetadata.apply();
            // Focus is requested on every item. onAudioFocusChange is empty, so later focus
            // changes are not acted on.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
