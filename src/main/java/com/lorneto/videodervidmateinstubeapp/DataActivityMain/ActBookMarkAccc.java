/*
 * Builds a two-page pager whose adapter creates a bookmark list for page 0 and a history list for
 * page 1, then binds the tab strip so tab labels come from getPageTitle. The starting page is
 * selected only after the adapter and tabs are attached.
 */
package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Fragment.BookmarkList;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Fragment.HistoryList;
import com.lorneto.videodervidmateinstubeapp.R;

/**
 * The Bookmark and History tabs; "settab" picks the one it opens on (0 or 1).
 */
public class ActBookMarkAccc extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_history);
        ViewPager pager = findViewById(R.id.bookmark_pager);
        // With this behavior only the visible page is resumed; the neighbouring page is created
        // but held at STARTED.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields a history list, so getCount must stay in step
                // with this mapping.
                return position == 0 ? new BookmarkList() : new HistoryList();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Bookmark" : "History";
            }
        });
        ((TabLayout) findViewById(R.id.bookmark_tabs)).setupWithViewPager(pager);
        // ViewPager clamps an out-of-range extra to the nearest valid page, 0 or 1.
        pager.setCurrentItem(getIntent().getIntExtra("settab", 0));
    }
}
