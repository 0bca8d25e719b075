/*
 * Checks a cold start of the home screen: with two videos in Movies, the application instance
 * exists, the permission flag is saved and the all-videos list holds both rows.
 */
package com.lorneto.videodervidmateinstubeapp;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void appStartsAndHomeListsTheMediaProvidersVideos() throws Exception {
        AppStart.prepareHost();
        AppStart.putVideo("Movies", AppStart.SAMPLES[0]);
        AppStart.putVideo("Movies", AppStart.SAMPLES[1]);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Draining the main looper lets startup work fill the list before its count is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(MyApp.getInstance());
        // LibraryTest shows this flag false while storage access is denied, so true here means
        // access was granted at startup.
        assertTrue(home.getSharedPreferences("Permissioncheck", 0).getBoolean("savepermission", false));
        RecyclerView list = home.findViewById(R.id.rAll_all_Video);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
