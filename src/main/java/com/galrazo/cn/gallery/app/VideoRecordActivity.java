/*
 * Records a short video with the device camera into a file and registers it with the media store.
 * The surface callbacks own the camera: surfaceCreated opens it, surfaceChanged starts the
 * preview, and surfaceDestroyed stops any recording and releases recorder and camera. Button
 * listeners in this package drive the rest, calling startRecording and stopRecording and sharing
 * the fields recording, recorded, camera, cameraId and videoFile. A clip accepted in the player
 * comes back as request code 2 and is passed on to this activity's caller.
 */
package com.galrazo.cn.gallery.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galrazo.radio.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class VideoRecordActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Elapsed-time display, reset and started by VideoRecordToggleListener when recording begins
     * and stopped when it ends.
     */
    Chronometer chronometer = null;
    private ImageButton playButton;
    private ImageButton cancelButton;
    private ImageButton switchCameraButton;
    ImageButton recordButton;
    /**
     * Held open from surfaceCreated until surfaceDestroyed, or until a successful stopRecording
     * releases it; null otherwise. The switch listener swaps it for the other camera.
     */
    Camera camera;
    SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * Recorder time limit in milliseconds: 1,800,000 ms is 30 minutes.
     */
    private int maxDuration = 1800000;
    private int cameraCount;
    /**
     * Either 0 or 1; the switch listener flips it, and startRecording uses 1 to choose the other
     * rotation and to hide the switch button.
     */
    int cameraId = 0;
    /**
     * Degrees given both to the camera preview and to the recorder's orientation hint.
     */
    int displayOrientation = 90;
    /**
     * Recorder size limit in bytes: 20,971,520 = 20 × 1024 × 1024, i.e. 20 MiB.
     */
    private long maxFileSize = 20971520L;
    /**
     * True from the start of startRecording until it fails or stopRecording runs; the switch
     * listener reads it to block camera changes mid-take.
     */
    boolean recording = false;
    /**
     * Set only after a clean stop and media-store insert; it gates playback, the discard
     * confirmation and the final lock of the record button.
     */
    boolean recorded = false;
    private MediaRecorder mediaRecorder;
    /**
     * Output of the latest take, given a new name on every start.
     */
    File videoFile;
    /**
     * Always the external storage path plus "/VRP/" and used for output files, whereas storageDir
     * may fall back to the app cache when storage is not mounted.
     */
    private String videoDir;
    private File storageDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature can only be requested before setContentView, so this call must come
        // first.
        requestWindowFeature(1);
        setContentView(R.layout.videoRecord);
        this.playButton = ((ImageButton) findViewById(R.id.videoPlay));
        this.cancelButton = ((ImageButton) findViewById(R.id.videoCancel));
        this.recordButton = ((ImageButton) findViewById(R.id.videoRecord));
        this.switchCameraButton = ((ImageButton) findViewById(R.id.switchCamera));
        this.cameraCount = Camera.getNumberOfCameras();
        // Play starts with its disabled image; stopRecording swaps in the enabled one after a good
        // take.
        this.playButton.setBackgroundResource(R.drawable.playDisabled);
        this.recordButton.setBackgroundResource(R.drawable.recordIdle);
        this.chronometer = ((Chronometer) findViewById(R.id.recordTimer));
        this.chronometer.setFormat("%s");
        // Creates the folder tree before any recording needs it.
        initStorageDir();
        this.videoDir = (Environment.getExternalStorageDirectory() + "/VRP/");
        this.surfaceView = ((SurfaceView) findViewById(R.id.recordSurface));
        this.surfaceHolder = this.surfaceView.getHolder();
        // The camera is opened only once the surface exists, through these callbacks.
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setType(3);
        // switching cameras needs API 9 and at least two cameras
        if (getSdkVersion() < 9) {
            this.switchCameraButton.setVisibility(View.GONE);
        } else if (this.cameraCount < 2) {
            this.switchCameraButton.setVisibility(View.GONE);
        }

        // Every button's behavior lives in its own listener class, each holding this activity.
        this.switchCameraButton.setOnClickListener(new VideoRecordSwitchCameraListener(this));
        this.recordButton.setOnClickListener(new VideoRecordToggleListener(this));
        this.playButton.setOnClickListener(new VideoRecordPlayListener(this));
        this.cancelButton.setOnClickListener(new VideoRecordDiscardListener(this));

    }

    /**
     * Parses the string SDK field; returns 0 when it is not a number, which also hides the switch
     * button.
     */
    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK).intValue();
        } catch (NumberFormatException e) {
            // unparsable value: report 0
        }
        return sdkVersion;
    }

    /**
     * Picks external storage when its state is "mounted", else the app cache, and makes sure that
     * folder and its "cards" subfolder exist.
     */
    private void initStorageDir() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            this.storageDir = new File(Environment.getExternalStorageDirectory(), "VRP");
        } else {
            this.storageDir = getCacheDir();
        }
        if (!this.storageDir.exists()) {
            this.storageDir.mkdirs();
        }
        File cardsDir = new File(this.storageDir, "cards");
        if (!cardsDir.exists()) {
            cardsDir.mkdirs();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Camera.open() opens the first back-facing camera and returns null when there is none, in
        // which case the screen shows a toast and closes.
        this.camera = Camera.open();
        if (this.camera == null) {
            Toast.makeText(this, "Camera is not available!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        try {
            // The null check covers a camera that never opened; orientation and preview surface
            // are set before startPreview.
            if (this.camera != null) {
                this.camera.setDisplayOrientation(this.displayOrientation);
                this.camera.setPreviewDisplay(surfaceHolder);
                this.camera.startPreview();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // A running take is stopped first so its file is finalized; a clean stop already releases
        // the camera and nulls it, which the later null check relies on to skip a second release.
        if (this.recording) {
            stopRecording();
        } else if (this.camera != null) {
            this.camera.stopPreview();
        }
        if (this.mediaRecorder != null) {
            this.mediaRecorder.release();
            this.mediaRecorder = null;
        }
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
    }

    /**
     * Hands the unlocked camera to a new MediaRecorder and starts writing an mp4 into videoDir,
     * returning true. If prepare or start throws, it releases the recorder, relocks the camera,
     * re-enables cancel and returns false.
     */
    final boolean startRecording() {
        this.recording = true;
        // On camera 1 the switch control is hidden; on camera 0 it only stops taking clicks.
        if (this.cameraId == 1) {
            this.switchCameraButton.setVisibility(View.GONE);
        } else if (this.cameraId == 0) {
            this.switchCameraButton.setClickable(false);
        }
        this.cancelButton.setClickable(false);
        this.mediaRecorder = new MediaRecorder();
        // The preview stops and the camera is unlocked so the recorder can take it over; sources
        // must be set before the output format, and the format before the encoders.
        this.camera.stopPreview();
        this.camera.unlock();
        this.mediaRecorder.setCamera(this.camera);
        this.mediaRecorder.setAudioSource(5);
        this.mediaRecorder.setVideoSource(1);
        this.mediaRecorder.setOrientationHint(this.displayOrientation);
        // the front camera needs a different rotation
        if (this.cameraId == 1) {
            this.mediaRecorder.setOrientationHint(270);
        }
        this.mediaRecorder.setOutputFormat(2);
        this.mediaRecorder.setAudioEncoder(3);
        this.mediaRecorder.setVideoEncoder(3);
        this.mediaRecorder.setMaxDuration(this.maxDuration);
        this.mediaRecorder.setMaxFileSize(this.maxFileSize);
        // Named by the start time in epoch milliseconds, so each take gets a new file.
        this.videoFile = new File(this.videoDir + System.currentTimeMillis() + ".mp4");
        this.mediaRecorder.setOutputFile(this.videoFile.getPath());
        this.mediaRecorder.setVideoSize(352, 288);
        this.mediaRecorder.setPreviewDisplay(this.surfaceHolder.getSurface());
        try {
            this.mediaRecorder.prepare();
            this.mediaRecorder.start();
            this.recording = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            this.mediaRecorder.release();
            this.mediaRecorder = null;
            this.recording = false;
            this.camera.lock();
            this.cancelButton.setClickable(true);
        }
        return false;
    }

    /**
     * Stops the recorder; on a clean stop it releases the camera, inserts the file into the
     * external video table and marks the take as recorded. When stop throws, as it does if no
     * valid data was captured, the file is deleted and the camera stays open and locked.
     */
    final void stopRecording() {
        boolean stopped = true;
        try {
            this.mediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            stopped = false;
        }
        // The recorder is reset and released on both paths, before the camera is relocked.
        this.mediaRecorder.reset();
        this.mediaRecorder.release();
        this.cancelButton.setClickable(true);
        this.recording = false;
        this.camera.lock();
        if (!stopped) {
            this.videoFile.delete();
            return;
        }
        this.camera.stopPreview();
        this.camera.release();
        this.camera = null;
        // register the new video with the media store
        Date date = new Date();
        long now = date.getTime();
        ContentValues values = new ContentValues(10);
        values.put(MediaStore.Video.VideoColumns.TITLE, this.videoFile.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, this.videoFile.getName());
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, Long.valueOf(now));
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, Long.valueOf(now));
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, Long.valueOf(now));
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        // Bucket id and name are the lower-cased parent folder path and folder name, e.g. a parent
        // of /sdcard/VRP gives /sdcard/vrp and vrp.
        values.put(MediaStore.Video.VideoColumns.BUCKET_ID, this.videoFile.getParentFile().toString().toLowerCase());
        values.put(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, this.videoFile.getParentFile().getName().toLowerCase());
        // The size is read after the recorder has been released, so it is the finished file's
        // length.
        values.put(MediaStore.MediaColumns.SIZE, Long.valueOf(this.videoFile.length()));
        values.put(MediaStore.MediaColumns.DATA, this.videoFile.getAbsolutePath());
        getApplicationContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        this.recorded = true;
        this.playButton.setBackgroundResource(R.drawable.playEnabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted clip from the player (request 2) is relayed: its "video" parcelable
        // becomes this activity's result and the recorder closes; any other result leaves it open.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            Intent intent = new Intent();
            intent.putExtra("video", (Parcelable) data.getParcelableExtra("video"));
            setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }
}
