package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import androidx.appcompat.app.AppCompatActivity;

public class DataHideActivity extends AppCompatActivity {
    public static boolean checkhidevideo = false;
}
