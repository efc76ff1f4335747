package com.galrazo.cn.tipoff.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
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

import com.galrazo.cn.gallery.DeviceRecorder;
import com.galrazo.cn.gallery.MediaRun;
import com.galrazo.cn.gallery.app.AudioPickerActivity;
import com.galrazo.cn.gallery.app.AudioPreviewActivity;
import com.galrazo.cn.gallery.app.AudioRecordActivity;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;

import standin.StandInServer;

/** Recording for a tip-off: a voice clip recorded in two parts and heard before it is taken. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceRecorder.class)
public class MediaRecordTest {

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
		record.performClick();
		talk(3);
		record.performClick();
		record.performClick();
		talk(2);
		record.performClick();

		// One file is left: the parts joined under the first part's name, with one header.
		File[] files = new File(Environment.getExternalStorageDirectory(), "Audio").listFiles();
		assertEquals(1, files.length);
		File clip = files[0];
		assertTrue(clip.getName().startsWith("AUD_"));
		assertEquals(6 + (3 + 2) * 50 * 32, clip.length());

		recorder.findViewById(R.id.record_stop_button).performClick();
		ShadowActivity.IntentForResult toPreview = shadowOf(recorder).getNextStartedActivityForResult();
		assertEquals(1, toPreview.requestCode);
		DeviceRecorder.playable(clip);
		AudioPreviewActivity preview = Robolectric.buildActivity(AudioPreviewActivity.class, MediaRun.delivered(toPreview.intent)).setup().get();
		assertEquals("0:05", ((TextView) preview.findViewById(R.id.duration_text)).getText().toString());
		talk(2);
		assertEquals("0:02", ((TextView) preview.findViewById(R.id.current_time_text)).getText().toString());

		preview.findViewById(R.id.confirm_button).performClick();
		MediaRun.returnResult(preview, recorder, toPreview.requestCode);
		MediaRun.returnResult(recorder, picker, toRecorder.requestCode);
		MediaRun.returnResult(picker, tipOff, toPicker.requestCode);
		assertEquals(clip.getAbsolutePath(), tipOff.audioEntity.path);
	}
}
