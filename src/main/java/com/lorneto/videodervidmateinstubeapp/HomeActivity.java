/*
 * Sets up the home screen: a toolbar, a two-page ViewPager tied to a TabLayout, and an options
 * menu that starts other activities. Storage access, read or write, is recorded as a true
 * "savepermission" flag in the "Permissioncheck" preferences. This happens at creation and again
 * when a permission result with code 100 reports access granted. After such a result, each
 * attached fragment that has a view and implements SwipeRefreshLayout.OnRefreshListener is
 * refreshed. Back presses clear the Videos or Folders selection before falling through to the
 * default handling.
 */
package com.lorneto.videodervidmateinstubeapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.WSDownload;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Activity.HomeBrowserAc;
import com.lorneto.videodervidmateinstubeapp.Fragment.AllVideos;
import com.lorneto.videodervidmateinstubeapp.Fragment.Folders;

/**
 * The launcher: the Videos and Folders tabs, and a menu for the downloader, the status downloads
 * and feedback. The fragments ask for storage with request code 100; the answer arrives here.
 */
public class HomeActivity extends AppCompatActivity {

    static final int REQUEST_PERMISSIONS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.home_toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        // This code only ever writes true. It does not clear the flag when neither permission is
        // granted.
        if (hasStoragePermission()) {
            savePermission();
        }
        ViewPager pager = findViewById(R.id.home_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the other
        // page stays at most started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is AllVideos and any other position, which with getCount of 2 means
                // 1, is Folders. getPageTitle uses the same split, so each tab label matches its
                // page.
                return position == 0 ? new AllVideos() : new Folders();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Videos" : "Folders";
            }
        });
        ((TabLayout) findViewById(R.id.home_tabs)).setupWithViewPager(pager);
    }

    private boolean hasStoragePermission() {
        // Either permission alone counts. For example, read granted and write denied still returns
        // true.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Every list menu reads this flag before it opens search, streams or settings. */
    private void savePermission() {
        getSharedPreferences("Permissioncheck", MODE_PRIVATE).edit().putBoolean("savepermission", true).apply();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes and denied answers only reach super, leaving the flag and the lists
        // unchanged.
        if (requestCode == REQUEST_PERMISSIONS && hasStoragePermission()) {
            savePermission();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // The getView() check skips fragments whose view is not created or already
                // destroyed, so onRefresh only runs against a live layout.
                if (fragment instanceof SwipeRefreshLayout.OnRefreshListener && fragment.getView() != null) {
                    ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_downloader) {
            startActivity(new Intent(this, HomeBrowserAc.class));
        } else if (id == R.id.action_status_downloads) {
            startActivity(new Intent(this, WSDownload.class));
        } else if (id == R.id.action_contact) {
            startActivity(new Intent(this, Contact.class));
        } else {
            // Ids not handled here go to super and return its answer instead of claiming the
            // event.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Back first clears a selection in either tab, as their bottom bars expect. */
    @Override
    public void onBackPressed() {
        // The checks run in order, so when both tabs have their flag set, one press clears only
        // the Videos selection. The null checks cover a tab whose adapter was never built.
        if (AllVideos.check_button1 && AllVideos.allVideosAdapter != null) {
            AllVideos.allVideosAdapter.removeSelection();
        } else if (Folders.check_button7 && Folders.foldersAdapter != null) {
            Folders.foldersAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }
}
