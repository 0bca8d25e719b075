/*
 * Turns media-button key events and the notification's button broadcasts into player commands sent
 * through Controls. A media-button intent carries a KeyEvent, and only key-down events act on it:
 * next and previous go straight to Controls, while the play, pause, play/pause and headset-hook
 * keys toggle based on PlayerConstants.SONG_PAUSED. Any other action is compared with
 * SongService's NOTIFY_* names, which SongService.setListeners attaches to the notification
 * buttons. The delete action stops SongService outright instead of sending a command.
 */
package com.lorneto.videodervidmateinstubeapp.VBGPlayService.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.lorneto.videodervidmateinstubeapp.VBGPlayService.controls.Controls;
import com.lorneto.videodervidmateinstubeapp.VBGPlayService.service.SongService;
import com.lorneto.videodervidmateinstubeapp.VBGPlayService.util.PlayerConstants;

/**
 * SongService registers this class as the media-button receiver in RegisterRemoteClient, and the
 * notification's button PendingIntents target it as well.
 */
public class NotificationBroadcast extends BroadcastReceiver {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("lllllkkkkk---->", "---onReceive---");

        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {

            Log.d("lllllkkkkk---->", "---ACTION_MEDIA_BUTTON---");

            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            // A single press also delivers an ACTION_UP event, so acting only on ACTION_DOWN keeps
            // each press from firing twice.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // For the play, pause and headset-hook keys this switch only writes a log entry.
                // Their real handling is the check below, so giving them commands here would run
                // two commands per press.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        Log.d("lllllkkkkk---->", "HEADSETHOOK-000-");
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        Log.d("lllllkkkkk---->", "Pause-000-");
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        Log.d("lllllkkkkk---->", "Play-000-");
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        Log.d("lllllkkkkk---->", "Stop-000-");
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                        Log.d("lllllkkkkk---->", "Next-000-");
                        Log.d("kkklllkkk;;;--->", "000---nextControl---");
                        Controls.nextControl(context);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                        Log.d("lllllkkkkk---->", "Previous-000-");
                        Controls.previousControl(context);
                        break;
                }

                // Reached for the play and pause keys alone. It picks pause or play from
                // SONG_PAUSED.
                int key = event.getKeyCode();
                // KEYCODE_MEDIA_PLAY_PAUSE has no case above but is matched here. The choice rests
                // only on SONG_PAUSED, not on which key was pressed. For example, with SONG_PAUSED
                // false, a PLAY key press still calls pauseControl.
                if (key == KeyEvent.KEYCODE_HEADSETHOOK || key == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                        || key == KeyEvent.KEYCODE_MEDIA_PLAY || key == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    Log.d("lllllkkkkk---->", "Play-Pause-000-");

                    if (!PlayerConstants.SONG_PAUSED) {
                        Controls.pauseControl(context);
                    } else {
                        Controls.playControl(context);
                    }
                }

            }
        } else {

            Log.d("lllllkkkkk---->", "---Notify---");

            //Broadcast for Play event
            if (intent.getAction().equals(SongService.NOTIFY_PLAY)) {
                Log.d("lllllkkkkk---->", "Play---");
                Controls.playControl(context);
            }
            //Broadcast for Pause event
            else if (intent.getAction().equals(SongService.NOTIFY_PAUSE)) {
                Log.d("lllllkkkkk---->", "Pause---");
                Controls.pauseControl(context);
            }
            //Broadcast for Next event
            else if (intent.getAction().equals(SongService.NOTIFY_NEXT)) {
                Log.d("lllllkkkkk---->", "Next---");
                Log.d("kkklllkkk;;;--->", "111---nextControl---");
                Controls.nextControl(context);
            }
            //Broadcast for Delete event
            else if (intent.getAction().equals(SongService.NOTIFY_DELETE)) {
                Log.d("lllllkkkkk---->", "Delete---");
                // Delete stops the service instead of sending a command. SongService.onDestroy
                // then releases the player and removes the call listener.
                context.stopService(new Intent(context, SongService.class));
            }
            //Broadcast for Previous event
            else if (intent.getAction().equals(SongService.NOTIFY_PREVIOUS)) {
                Log.d("lllllkkkkk---->", "Previous---");
                Controls.previousControl(context);

            }
        }
    }

    /**
     * Returns the fully qualified class name, which SongService uses to build the ComponentName
     * for media-button registration.
     */
    public String ComponentName() {
        return (this.getClass().getName());
    }
}
