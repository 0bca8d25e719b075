/*
 * Robolectric tests for the QR scanner screen, which is opened through the app's dynamic launcher
 * shortcut with id "scan". openScanner builds the activity from that shortcut's intent and calls
 * the preview surface's callbacks by hand. It then checks that the camera permission was
 * requested, and each test grants or denies it through onRequestPermissionsResult. frame paints a
 * QR code into a preview frame, which is passed to the camera's preview callback to act as a
 * scanned image.
 */
package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorneto.videodervidmateinstubeapp.AppStart;
import com.lorneto.videodervidmateinstubeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScannQRDataaTest {

    /** An NV21 frame of the shadow camera's 640x480 preview showing text as a QR code. */
    static byte[] frame(String text) throws Exception {
        // Sized to the preview size the shadow camera reports, so the scanner reads the frame at
        // the dimensions it expects.
        int width = 640, height = 480;
        // NV21 holds a full-size luminance plane followed by a chroma plane of half that size:
        // 640*480 = 307200 luminance bytes plus 153600 chroma bytes, 460800 in all.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the frame stays grey-scale; the loop below then overwrites
        // every luminance byte.
        Arrays.fill(frame, (byte) 128);
        // For null text the one-module matrix is never read, because the check on the next lines
        // short-circuits, and the frame comes out plain white.
        BitMatrix code = text == null ? new BitMatrix(1) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Centres the 400x400 code in the frame: (640-400)/2 = 120 across and (480-400)/2
                // = 40 down.
                int cx = x - 120, cy = y - 40;
                boolean dark = text != null && cx >= 0 && cy >= 0 && cx < 400 && cy < 400 && code.get(cx, cy);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** Starts the scanner from the app's launcher shortcut, and shows its surface. */
    static ScannQRDataa openScanner() {
        AppStart.prepareHost();
        Intent scan = null;
        // The last shortcut with id "scan" wins; if there is none, scan stays null and the next
        // line fails with a NullPointerException.
        for (ShortcutInfo shortcut : RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            if (shortcut.getId().equals("scan")) {
                scan = shortcut.getIntent();
            }
        }
        assertEquals(ScannQRDataa.class.getName(), scan.getComponent().getClassName());
        ScannQRDataa scanner = Robolectric.buildActivity(ScannQRDataa.class, scan).setup().get();
        // Robolectric never creates a real surface, so the scanner's surface callbacks are fired
        // here to reach the code that runs once the preview is shown.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.scan_preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Showing the surface is what triggers the camera permission request, and only for CAMERA.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(scanner).getLastRequestedPermission().requestedPermissions);
        // Consumed here so that later getNextStartedActivity calls return only activities the
        // scanner itself starts.
        shadowOf(scanner).getNextStartedActivity(); // the permission dialog
        return scanner;
    }

    @Test
    public void qrFrameHoldingAnAddressOpensTheBrowserOnIt() throws Exception {
        ScannQRDataa scanner = openScanner();
        // No camera is opened while the permission is still pending.
        assertNull(scanner.camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner.onRequestPermissionsResult(ScannQRDataa.REQUEST_CAMERA, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(scanner.camera).isPreviewing());

        // A frame without a code leaves the preview running.
        shadowOf(scanner.camera).invokePreviewCallback(frame(null));
        // No activity starts for a frame without a code.
        assertNull(shadowOf(scanner).getNextStartedActivity());

        String address = "http://127.0.0.1:8000/page/a";
        shadowOf(scanner.camera).invokePreviewCallback(frame(address));
        Intent browser = shadowOf(scanner).getNextStartedActivity();
        assertEquals(SearchActivityDataaa.class.getName(), browser.getComponent().getClassName());
        assertEquals(address, browser.getStringExtra("WebSearchUrl"));
        // Decoding an address starts the browser, finishes the scanner and releases the camera.
        assertTrue(scanner.isFinishing());
        assertNull(scanner.camera);
        // The browser built from that intent loads the scanned address.
        assertEquals(address, shadowOf(BrowserTest.webView(BrowserTest.browser(browser).get())).getLastLoadedUrl());
    }

    @Test
    public void deniedCameraPermissionClosesTheScanner() {
        ScannQRDataa scanner = openScanner();
        // On denial no camera is opened, the screen closes and a toast explains why.
        scanner.onRequestPermissionsResult(ScannQRDataa.REQUEST_CAMERA, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(scanner.camera);
        assertTrue(scanner.isFinishing());
        assertEquals("Camera permission is needed to scan", ShadowToast.getTextOfLatestToast());
    }
}
