/*
 * Replaces the app's dynamic launcher shortcuts with three fixed entries, each opening one
 * activity with ACTION_VIEW. initDynamicShortcuts fetches the ShortcutManager and returns quietly
 * if it is null. Otherwise it passes the list built by shortcut() to setDynamicShortcuts, which
 * drops any dynamic shortcuts published before.
 */
package com.lorneto.videodervidmateinstubeapp.MusicPlayer.appshortcuts;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.lorneto.videodervidmateinstubeapp.DataActivityMain.ScannQRDataa;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoSearchActivity;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Activity.HomeBrowserAc;
import com.lorneto.videodervidmateinstubeapp.R;

import java.util.Arrays;

/**
 * Publishes the launcher's dynamic shortcuts: video search, the downloader and the QR scanner (the
 * downloader's search bar never hands an empty submit to its listener, so it can't open the scanner).
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class DynamicShortcutManager {

    private final Context context;

    public DynamicShortcutManager(Context context) {
        this.context = context;
    }

    public void initDynamicShortcuts() {
        // getSystemService(Class) and ShortcutManager need newer API levels. TargetApi only quiets
        // lint, so callers must check the device version first.
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return;
        }
        // The ids "search", "downloader" and "scan" identify the shortcuts. Calling this again
        // replaces them rather than adding duplicates.
        shortcutManager.setDynamicShortcuts(Arrays.asList(
                shortcut("search", "Search videos", R.drawable.all_videos_icon2, VideoSearchActivity.class),
                shortcut("downloader", "Downloader", R.drawable.down1, HomeBrowserAc.class),
                shortcut("scan", "Scan QR code", R.drawable.book1, ScannQRDataa.class)));
    }

    private ShortcutInfo shortcut(String id, String label, int icon, Class<?> screen) {
        return new ShortcutInfo.Builder(context, id)
                .setShortLabel(label)
                .setIcon(Icon.createWithResource(context, icon))
                .setIntent(new Intent(context, screen).setAction(Intent.ACTION_VIEW))
                .build();
    }
}
