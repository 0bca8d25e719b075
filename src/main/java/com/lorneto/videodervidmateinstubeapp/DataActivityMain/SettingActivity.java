/*
 * Builds the settings screen from five radio groups and a check box. Each radio group is filled
 * from a string array of mode names and tied to one SettingPreferences key. The check box is
 * backed by Settings. bindSort shows the saved mode and stores a new one as soon as it is checked,
 * with no separate save step. chooseSort is the static dialog form that lists use for the same
 * modes; it hands the picked index to the caller and does not store it.
 */
package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Settings;
import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.SettingPreferences;
import com.lorneto.videodervidmateinstubeapp.R;

import java.util.function.IntConsumer;

/**
 * Chooses the sort mode each list reads from SettingPreferences (videos: name, duration, size,
 * date = 0-3; folders: name, count = 0-1) and the player's auto play next flag.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar_setting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each call pairs a group, its mode names and a getter and saver on the same key. The
        // hidden videos group reuses the all videos getter and saver under its own key
        // "Allvideosss", so its mode is kept apart from "Allvideos".
        bindSort(R.id.sort_allvideos, R.array.sort_videos, SettingPreferences.getAllVideos(this, "Allvideos"),
                mode -> SettingPreferences.saveAllVideos(this, "Allvideos", mode));
        bindSort(R.id.sort_allfolders, R.array.sort_folders, SettingPreferences.getAllfolder(this, "Allfolders"),
                mode -> SettingPreferences.saveAllFolder(this, "Allfolders", mode));
        bindSort(R.id.sort_folderinvideos, R.array.sort_videos, SettingPreferences.getFolderInAllvideos(this, "FolderInAllvideos"),
                mode -> SettingPreferences.saveFolderInAllvideos(this, "FolderInAllvideos", mode));
        bindSort(R.id.sort_wpstatusvideos, R.array.sort_videos, SettingPreferences.getWPStatusDVideos(this, "WPStatusDVideos"),
                mode -> SettingPreferences.saveWPStatusDVideos(this, "WPStatusDVideos", mode));
        bindSort(R.id.sort_hidevideos, R.array.sort_videos, SettingPreferences.getAllVideos(this, "Allvideosss"),
                mode -> SettingPreferences.saveAllVideos(this, "Allvideosss", mode));

        CheckBox autoPlay = findViewById(R.id.autoplay_next);
        autoPlay.setChecked(Settings.isautoplaynextvideo());
        autoPlay.setOnCheckedChangeListener((button, checked) -> Settings.setautoplaynextvideo(checked));
    }

    /** One radio button per mode, the saved one checked; a check saves its index. */
    private void bindSort(int groupId, int modes, int saved, IntConsumer save) {
        RadioGroup group = findViewById(groupId);
        String[] names = getResources().getStringArray(modes);
        // Buttons are added in array order, so a button's child index equals its mode, as long as
        // the group holds no other children.
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setText(names[i]);
            group.addView(button);
            // The saved mode is checked before the listener below is set, so showing it does not
            // save it again. A saved value outside 0 to length-1 leaves no button checked.
            button.setChecked(i == saved);
        }
        // The checked id is turned back into a child index, so checking the third button of
        // sort_videos saves 2.
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> save.accept(radioGroup.indexOfChild(radioGroup.findViewById(checkedId))));
    }

    /** A list's Sort by: the same modes, the saved one checked; a choice closes it and is handed on. */
    public static void chooseSort(Context context, int modes, int saved, IntConsumer choose) {
        new AlertDialog.Builder(context, R.style.MyDialogTheme).setTitle(R.string.sort_by)
                .setSingleChoiceItems(modes, saved, (dialog, mode) -> {
                    dialog.dismiss();
                    choose.accept(mode);
                }).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back key.
        onBackPressed();
        return true;
    }
}
