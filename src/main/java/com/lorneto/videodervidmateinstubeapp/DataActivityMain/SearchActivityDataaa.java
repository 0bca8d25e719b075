package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import androidx.appcompat.app.AppCompatActivity;

public class SearchActivityDataaa extends AppCompatActivity {
}
