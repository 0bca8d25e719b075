package com.lorneto.videodervidmateinstubeapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.MediaProviderStandIn;
import standin.VideoSiteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: `mvn -q test -Dtest=AppStart`. It does only the
 * host's part (storage granted as a user tapping Allow would, the media provider stand-in, a few
 * videos under external storage), launches the launcher, writes target/screenshots/home.png and
 * prints the texts on screen. Tests reuse its host steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The sample videos shipped in src/test/resources/media. */
    public static final String[] SAMPLES = {"sample_a.mp4", "sample_b.mp4", "sample_c.mp4"};

    @Test
    public void start() throws IOException {
        prepareHost();
        putVideo("Movies", SAMPLES[0]);
        putVideo("Movies", SAMPLES[1]);
        putVideo("DCIM/Camera", SAMPLES[2]);
        VideoSiteServer sites = new VideoSiteServer(new File("src/test/resources/media"));
        String base = startVideoSites(sites);
        System.out.println("Video sites stand-in: " + base + "/pin/" + VideoSiteServer.id(SAMPLES[0]) + "/");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        File png = screenshot(home, "home");
        System.out.println("Screen of " + home.getClass().getSimpleName() + " (" + png + "):");
        printTexts(home.getWindow().getDecorView(), "  ");
        sites.stop();
    }

    /** Starts the video sites stand-in, points the app's settings at it and returns its base URL. */
    public static String startVideoSites(VideoSiteServer sites) throws IOException {
        String base = sites.start();
        TwitterVideoDownloader.tweetDetailsUrl = base + "/tweet-result?id=";
        return base;
    }

    /** Grants storage and registers the media provider stand-in. */
    public static void prepareHost() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
    }

    /** Copies a sample video to a folder under external storage and returns it. */
    public static File putVideo(String folder, String sample) throws IOException {
        return putVideo(folder, sample, sample);
    }

    public static File putVideo(String folder, String sample, String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = AppStart.class.getResourceAsStream("/media/" + sample)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    public static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
