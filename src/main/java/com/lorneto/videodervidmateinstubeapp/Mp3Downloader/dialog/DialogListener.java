/*
 * Callback pair that receives the dialog when its positive or negative button is pressed.
 */
package com.lorneto.videodervidmateinstubeapp.Mp3Downloader.dialog;

import android.app.Dialog;

public interface DialogListener {
    public void onPositiveButton(Dialog dialog);
    public void onNegativeButton(Dialog dialog);
}
