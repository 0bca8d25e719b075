/*
 * Application class that, at process start, stores itself in static fields and then starts the ad
 * network helper and ActiveAndroid. It also creates a notification channel, sets a default theme
 * once, opens a private preferences file and, on API 25 and up, installs dynamic shortcuts. The
 * static helpers read from fields that onCreate assigns, so they need onCreate to have run:
 * getContext returns null before it, and the setcheck methods would dereference a null editor.
 */
package com.lorneto.videodervidmateinstubeapp.AllMediaCllass;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.lorneto.videodervidmateinstubeapp.AudienceNetworkInitializeHelper;
import com.lorneto.videodervidmateinstubeapp.MusicPlayer.appshortcuts.DynamicShortcutManager;
import com.lorneto.videodervidmateinstubeapp.R;
import com.lorneto.videodervidmateinstubeapp.VPlayView.subtitle.DownloadSiteContent;

public class MyApp extends MultiDexApplication {

    public DownloadSiteContent site;
    public static final String CHANNEL_ID = "exampleChannel";

    private static final String MY_APP_DEFAULT_PREF = "MY_APP_DEFAULT_PREF";

    private static MyApp app;
    private static MyApp smContext = null;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    public MyApp() {
        this.site = new DownloadSiteContent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        smContext = this;
        app = this;
         // Builds a VM policy with no checks or penalties enabled and makes it the process policy.
         StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        AudienceNetworkInitializeHelper.initialize(this);

        ActiveAndroid.initialize(smContext);
        createNotificationChannel();
        // The defaults are written only while theme version 1 is unconfigured, so later theme
        // changes survive restarts.
        if (!ThemeStore.isConfigured(this, 1)) {
            ThemeStore.editTheme(this)
                    .primaryColorRes(R.color.colorPrimary)
                    .accentColorRes(R.color.colorAccent)
                    .commit();
        }
        // The setcheck and getcheck methods below use this file, which is separate from the one
        // getDefaultPref opens.
        sharedpreferences = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            new DynamicShortcutManager(this).initDynamicShortcuts();
        }

    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26. This one has low importance and is hidden
        // on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Example Channel", NotificationManager.IMPORTANCE_LOW
            );
            serviceChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static Context getContext() {
        return smContext;
    }

    public static SharedPreferences getDefaultPref() {
        return smContext.getSharedPreferences(MY_APP_DEFAULT_PREF, Context.MODE_PRIVATE);
    }


    public static String getStringRes(int resID) {
        return getContext().getResources().getString(resID);
    }



    public static MyApp getInstance() {
        return app;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

    static SharedPreferences sharedpreferences;
    static SharedPreferences.Editor editor;
    /**
     * commit writes synchronously. "check" and "checked" are separate keys, each defaulting to
     * false when unset.
     */
    public static void setcheck(boolean bool){
        editor.putBoolean("check",bool ).commit();
    }
    public static boolean getcheck(){
        return sharedpreferences.getBoolean("check", false);
    }
    public static void setcheck2(boolean bool){
        editor.putBoolean("checked",bool ).commit();
    }
    public static boolean getcheck2(){
        return sharedpreferences.getBoolean("checked", false);
    }
}
