/*
 * Opens the camera only through startCamera, whose guard needs a surface, the permission and no
 * open camera. Whichever of onResume, surfaceCreated or the permission result comes last does the
 * opening. onPause and surfaceDestroyed release the camera. Each preview frame goes to ZXing; the
 * first decoded code stops the camera, becomes a URL and opens SearchActivityDataaa.
 */
package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lorneto.videodervidmateinstubeapp.R;

/**
 * Camera preview whose frames are decoded until a code is found. An address opens in the browser,
 * other text is searched there.
 */
public class ScannQRDataa extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Matched in onRequestPermissionsResult to tell this request apart.
     */
    static final int REQUEST_CAMERA = 101;
    Camera camera;
    /**
     * Null until surfaceCreated and again after surfaceDestroyed, which keeps startCamera from
     * opening without a surface.
     */
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);
        ((SurfaceView) findViewById(R.id.scan_preview)).getHolder().addCallback(this);
        // When already granted, surfaceCreated or onResume starts the camera instead.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // Checks the real permission state rather than grantResults; a denial closes the
            // screen.
            if (hasCameraPermission()) {
                startCamera();
            } else {
                Toast.makeText(this, "Camera permission is needed to scan", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /** Starts once both the surface and the permission are there. */
    private void startCamera() {
        // The null camera check stops a second open when onResume and surfaceCreated both call in.
        if (camera != null || surfaceHolder == null || !hasCameraPermission()) {
            return;
        }
        try {
            camera = Camera.open();
            // Rotates only the on-screen preview; the frame bytes still arrive in the sensor's
            // orientation, which ZXing reads as they are.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Toast.makeText(this, "Camera not available", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void stopCamera() {
        if (camera != null) {
            // The callback is removed before release so no frame reaches a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Reset so the next onResume or surfaceCreated can open it again.
            camera = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCamera();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceHolder = holder;
        startCamera();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceHolder = null;
        stopCamera();
    }

    /** Frames come in the camera's default NV21 format, whose first width*height bytes are luminance. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Uses the whole frame as the crop, unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        Result result;
        try {
            // A new reader per frame; a frame with no code throws NotFoundException, handled
            // below.
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            // no code in this frame; wait for the next one
            return;
        }
        // Stopped at once so later frames do not decode and start the browser a second time.
        stopCamera();
        String url = result.getText();
        // The same rule as the downloader home's search bar.
        if (!url.contains("www") && !url.contains("http")) {
            url = "https://www.google.com/search?q=" + Uri.encode(url) + "&source=lnms&tbm=vid&sa=";
        }
        startActivity(new Intent(this, SearchActivityDataaa.class).putExtra("WebSearchUrl", url));
        finish();
    }
}
