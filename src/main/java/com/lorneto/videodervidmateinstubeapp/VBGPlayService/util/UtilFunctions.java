package com.lorneto.videodervidmateinstubeapp.VBGPlayService.util;

import android.os.Build;

/**
 * Which notification features the running Android version offers.
 */
public class UtilFunctions {

    /** Lock screen controls through RemoteControlClient exist from API 14. */
    public static boolean currentVersionSupportLockScreenControls() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** Expanded notification views exist from API 16. */
    public static boolean currentVersionSupportBigNotification() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
