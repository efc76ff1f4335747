/*
 * Robolectric tests record audio and video for a tip-off, with DeviceRecorder installed as a
 * shadow. talk advances the main looper's clock, and that time is what the recordings grow by.
 * Each screen is built from the for-result intent of the screen before it, passed through
 * MediaRun.delivered: tip-off, then picker, then recorder, then preview or player. Results are
 * then returned with returnResult in reverse order, down to the entity path on the tip-off screen.
 * File sizes check that parts are joined and that a stop right after a start leaves nothing
 * behind.
 */
package com.galrazo.cn.tipoff.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.VideoView;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVideoView;

import com.galrazo.cn.gallery.DeviceRecorder;
import com.galrazo.cn.gallery.MediaRun;
import com.galrazo.cn.gallery.app.AudioPickerActivity;
import com.galrazo.cn.gallery.app.AudioPreviewActivity;
import com.galrazo.cn.gallery.app.AudioRecordActivity;
import com.galrazo.cn.gallery.app.GalleryPickerActivity;
import com.galrazo.cn.gallery.app.VideoPlayActivity;
import com.galrazo.cn.gallery.app.VideoRecordActivity;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;

import standin.StandInServer;

/**
 * Recording for a tip-off: a voice clip recorded in two parts and heard before it is taken, and a
 * video recorded and played before it is taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceRecorder.class)
public class MediaRecordTest {

	/**
	 * Started in setUp before MediaRun.install and stopped in tearDown.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
		MediaRun.install();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void talk(int seconds) {
		// Moves the main looper's clock forward without real waiting; the file sizes below grow
		// with these seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void audioRecordedInTwoPartsIsPreviewedAndTaken() throws Exception {
		TipOffMainActivity tipOff = MediaRun.openTipOff();
		tipOff.audioButton.performClick();
		ShadowActivity.IntentForResult toPicker = shadowOf(tipOff).getNextStartedActivityForResult();
		AudioPickerActivity picker = Robolectric.buildActivity(AudioPickerActivity.class, MediaRun.delivered(toPicker.intent)).setup().get();
		picker.findViewById(R.id.header_icon).performClick();
		ShadowActivity.IntentForResult toRecorder = shadowOf(picker).getNextStartedActivityForResult();
		AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class, MediaRun.delivered(toRecorder.intent)).setup().get();

		View record = recorder.findViewById(R.id.record_button);
		// Start, 3 s, pause, resume, 2 s; the stop button then ends the second part.
		record.performClick();
		talk(3);
		record.performClick();
		record.performClick();
		talk(2);
		// the stop ends the second part as the record button would
		recorder.findViewById(R.id.record_stop_button).performClick();

		// One file is left: the parts joined under the first part's name, with one header.
		File[] files = new File(Environment.getExternalStorageDirectory(), "Audio").listFiles();
		assertEquals(1, files.length);
		File clip = files[0];
		assertTrue(clip.getName().startsWith("AUD_"));
		// Worked: 6 + (3 + 2) × 50 × 32 = 6 + 8000 = 8006 bytes. Five seconds at 1600 bytes each,
		// with the 6 counted once.
		assertEquals(6 + (3 + 2) * 50 * 32, clip.length());

		ShadowActivity.IntentForResult toPreview = shadowOf(recorder).getNextStartedActivityForResult();
		// The preview is started for result with request code 1.
		assertEquals(1, toPreview.requestCode);
		// Marks the clip playable before the preview is built, so the preview can read its length:
		// 3 + 2 s shows as 0:05.
		DeviceRecorder.playable(clip);
		AudioPreviewActivity preview = Robolectric.buildActivity(AudioPreviewActivity.class, MediaRun.delivered(toPreview.intent)).setup().get();
		assertEquals("0:05", ((TextView) preview.findViewById(R.id.duration_text)).getText().toString());
		// Two seconds of playback on the looper clock show as 0:02.
		talk(2);
		assertEquals("0:02", ((TextView) preview.findViewById(R.id.current_time_text)).getText().toString());

		preview.findViewById(R.id.confirm_button).performClick();
		// Results go back innermost first: preview to recorder, recorder to picker, picker to
		// tip-off, each with its own request code.
		MediaRun.returnResult(preview, recorder, toPreview.requestCode);
		MediaRun.returnResult(recorder, picker, toRecorder.requestCode);
		MediaRun.returnResult(picker, tipOff, toPicker.requestCode);
		assertEquals(clip.getAbsolutePath(), tipOff.audioEntity.path);
	}

	@Test
	public void audioStoppedAtOnceIsDroppedAndTheNextPartRecorded() throws Exception {
		AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class).setup().get();
		// nothing recorded yet: the stop opens no preview
		recorder.findViewById(R.id.record_stop_button).performClick();
		// Nothing was recorded, so no preview was started for result.
		assertNull(shadowOf(recorder).getNextStartedActivityForResult());
		View record = recorder.findViewById(R.id.record_button);
		// Start, stop at once (dropped), start again, 2 s, stop.
		record.performClick();
		record.performClick();
		record.performClick();
		talk(2);
		record.performClick();

		File[] files = new File(Environment.getExternalStorageDirectory(), "Audio").listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().startsWith("AUD_"));
		// Only the kept part counts: 6 + 2 × 50 × 32 = 3206 bytes.
		assertEquals(6 + 2 * 50 * 32, files[0].length());
	}

	@Test
	public void videoRecordedIsPlayedAndTaken() throws Exception {
		// Registers camera 0 so the video recorder finds a camera to open.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		TipOffMainActivity tipOff = MediaRun.openTipOff();
		tipOff.videoButton.performClick();
		ShadowActivity.IntentForResult toPicker = shadowOf(tipOff).getNextStartedActivityForResult();
		// The video picker is started with request code 2.
		assertEquals(2, toPicker.requestCode);
		GalleryPickerActivity picker = Robolectric.buildActivity(GalleryPickerActivity.class, MediaRun.delivered(toPicker.intent)).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.media_grid);
		assertTrue(AppRun.idleUntil(() -> grid.getChildCount() > 0, 5000));
		// Clicking the first cell's thumbnail starts the video recorder for result.
		grid.getChildAt(0).findViewById(R.id.grid_item_thumb).performClick();
		ShadowActivity.IntentForResult toRecorder = shadowOf(picker).getNextStartedActivityForResult();
		VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class, MediaRun.delivered(toRecorder.intent)).setup().get();
		// The camera's preview surface appears.
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) recorder.findViewById(R.id.recordSurface)).getFakeSurfaceHolder();
		// The fake holder calls no callbacks itself; firing surfaceCreated and surfaceChanged at
		// 352×288 runs the recorder's surface setup.
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
			callback.surfaceChanged(surface, 0, 352, 288);
		}

		View record = recorder.findViewById(R.id.videoRecord);
		record.performClick();
		talk(4);
		record.performClick();
		// Only .mp4 files are counted, so other files in VRP do not affect the check.
		File[] clips = new File(Environment.getExternalStorageDirectory(), "VRP").listFiles((dir, name) -> name.endsWith(".mp4"));
		assertEquals(1, clips.length);
		// The clip is in the media store, as the picker of videos lists them.
		Cursor row = tipOff.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.MediaColumns.DATA + "=?", new String[] { clips[0].getAbsolutePath() }, null);
		assertEquals(1, row.getCount());
		row.close();

		recorder.findViewById(R.id.videoPlay).performClick();
		ShadowActivity.IntentForResult toPlayer = shadowOf(recorder).getNextStartedActivityForResult();
		VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, MediaRun.delivered(toPlayer.intent)).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.video_view);
		assertEquals(clips[0].getAbsolutePath(), shadowOf(video).getVideoURIString());
		// The video's decoder is ready.
		MediaPlayer decoder = new MediaPlayer();
		decoder.setDataSource(clips[0].getAbsolutePath());
		decoder.prepare();
		shadowOf(video).getOnPreparedListener().onPrepared(decoder);
		// START shows the player started the video once it was prepared.
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

		player.findViewById(R.id.play_button).performClick();
		MediaRun.returnResult(player, recorder, toPlayer.requestCode);
		MediaRun.returnResult(recorder, picker, toRecorder.requestCode);
		MediaRun.returnResult(picker, tipOff, toPicker.requestCode);
		assertEquals(clips[0].getAbsolutePath(), tipOff.videoEntity.path);
	}

	@Test
	public void videoStoppedAtOnceIsDroppedAndRecordedAgain() throws Exception {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) recorder.findViewById(R.id.recordSurface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
			callback.surfaceChanged(surface, 0, 352, 288);
		}

		View record = recorder.findViewById(R.id.videoRecord);
		// Start, stop at once (dropped), start, 4 s, stop.
		record.performClick();
		record.performClick();
		record.performClick();
		talk(4);
		record.performClick();
		File[] clips = new File(Environment.getExternalStorageDirectory(), "VRP").listFiles((dir, name) -> name.endsWith(".mp4"));
		assertEquals(1, clips.length);
		// One file of 24 + 4000 = 4024 bytes, the fixed 24 plus 1000 per second for 4 s; the
		// dropped start adds nothing.
		assertEquals(24 + 4000, clips[0].length());
	}
}
