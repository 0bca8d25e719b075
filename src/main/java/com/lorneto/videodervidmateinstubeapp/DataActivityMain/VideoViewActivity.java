package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import androidx.appcompat.app.AppCompatActivity;

public class VideoViewActivity extends AppCompatActivity {
}
