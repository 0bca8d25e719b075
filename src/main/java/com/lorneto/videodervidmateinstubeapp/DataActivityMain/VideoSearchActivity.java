package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import androidx.appcompat.app.AppCompatActivity;

public class VideoSearchActivity extends AppCompatActivity {
}
