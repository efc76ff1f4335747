/*
 * Runs the tip-off screen against a fresh process and server, with the media store provider
 * installed in setUp before any picture or clip is added, since MediaRun registers its files
 * through it. Screens started for a result are built by hand from the delivered intent, and their
 * result is handed back with MediaRun.returnResult, so each picker must have finished before its
 * result is returned. The tests pick a picture from a chosen album, upload a report with a picture
 * and a voice clip from the task list, refuse a report without a title, and resume a file upload
 * that the server holds in part.
 */
package com.galrazo.cn.tipoff.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.galrazo.cn.gallery.MediaRun;
import com.galrazo.cn.commons.Md5Helper;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.DownloadTask;
import com.galrazo.cn.gallery.app.AlbumActivity;
import com.galrazo.cn.gallery.app.AudioPickerActivity;
import com.galrazo.cn.gallery.app.AudioPreviewActivity;
import com.galrazo.cn.gallery.app.GalleryPickerActivity;
import com.galrazo.cn.gallery.data.MediaEntity;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;
import com.galrazo.radio.RadioStation;
import com.galrazo.radio.SplashScreenStart;

import standin.StandInServer;
import standin.TipOffCalls;

/** The tip-off screen: pictures picked from an album, a report composed and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class TipOffTest {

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

	/**
	 * The wait's result is not asserted: if fewer than position + 1 cells are laid out in time,
	 * getChildAt returns null and the caller fails on it. Child indexes count laid-out cells, so
	 * they match adapter positions only while the grid is unscrolled.
	 */
	static View gridCell(GridView grid, int position) throws Exception {
		AppRun.idleUntil(() -> grid.getChildCount() > position, 5000);
		return grid.getChildAt(position);
	}

	@Test
	public void picturesPickedFromAnAlbumComeBackToTheTipOff() throws Exception {
		// The pictures sit in different folders, and the store's bucket comes from the parent
		// folder, so they form two albums; only the second picture is wanted.
		MediaRun.addPicture("DCIM/Camera", "IMG_1.jpg", 64, 48);
		File wanted = MediaRun.addPicture("Pictures/Trip", "IMG_2.jpg", 80, 60);
		TipOffMainActivity tipOff = MediaRun.openTipOff();

		tipOff.findViewById(R.id.galleryIcon).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(tipOff).getNextStartedActivityForResult();
		assertEquals(0, pick.requestCode);
		ActivityController<GalleryPickerActivity> pickerRun = Robolectric.buildActivity(GalleryPickerActivity.class, MediaRun.delivered(pick.intent)).setup();
		GalleryPickerActivity picker = pickerRun.get();

		// The album list, and the album "Trip" in it.
		picker.findViewById(R.id.camera_button).performClick();
		Intent albums = AppRun.nextStarted(picker, 5000);
		AlbumActivity albumList = Robolectric.buildActivity(AlbumActivity.class, albums).setup().get();
		ListView list = (ListView) albumList.findViewById(R.id.album_list);
		assertTrue(AppRun.idleUntil(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2, 5000));
		// The album order is not assumed; the row whose title contains Trip is searched for among
		// the two laid-out rows.
		int trip = -1;
		for (int i = 0; i < 2; i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.album_title)).getText().toString().contains("Trip")) {
				trip = i;
			}
		}
		list.performItemClick(list.getChildAt(trip), trip, trip);
		Intent back = AppRun.nextStarted(albumList, 5000);
		assertEquals(GalleryPickerActivity.class.getName(), back.getComponent().getClassName());
		// Choosing the album starts GalleryPickerActivity again; that intent goes to the existing
		// picker through newIntent, so the picker whose result returns to the tip-off is the one
		// showing the album.
		pickerRun.newIntent(back);

		GridView grid = (GridView) picker.findViewById(R.id.media_grid);
		// With one picture in the Trip album the adapter counts two cells, and the picture's check
		// box sits in cell 1.
		assertTrue(AppRun.idleUntil(() -> grid.getAdapter().getCount() == 2, 5000));
		((ToggleButton) gridCell(grid, 1).findViewById(R.id.grid_item_check)).performClick();
		assertEquals(1, ((LinearLayout) picker.findViewById(R.id.thumbnail_container)).getChildCount());
		picker.findViewById(R.id.confirm_button).performClick();
		MediaRun.returnResult(picker, tipOff, pick.requestCode);

		assertEquals(1, tipOff.mediaList.size());
		assertEquals(wanted.getAbsolutePath(), tipOff.mediaList.get(0).path);
		// The picture and the "+" tile.
		assertEquals(2, ((LinearLayout) tipOff.findViewById(R.id.thumbnailContainer)).getChildCount());
	}

	/** Picks the newest picture of the camera's album for the tip-off. */
	private static void pickPicture(TipOffMainActivity tipOff) throws Exception {
		tipOff.findViewById(R.id.galleryIcon).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(tipOff).getNextStartedActivityForResult();
		GalleryPickerActivity picker = Robolectric.buildActivity(GalleryPickerActivity.class, MediaRun.delivered(pick.intent)).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.media_grid);
		// No album is chosen here, so the grid shows the picker's first album; the calling test
		// has one picture on the card, which gives the two cells and the picture in cell 1.
		assertTrue(AppRun.idleUntil(() -> grid.getAdapter().getCount() == 2, 5000));
		((ToggleButton) gridCell(grid, 1).findViewById(R.id.grid_item_check)).performClick();
		picker.findViewById(R.id.confirm_button).performClick();
		MediaRun.returnResult(picker, tipOff, pick.requestCode);
	}

	/** Picks a voice clip of the recordings for the tip-off, heard in its preview first. */
	private static void pickVoiceClip(TipOffMainActivity tipOff) throws Exception {
		tipOff.audioButton.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(tipOff).getNextStartedActivityForResult();
		ActivityController<AudioPickerActivity> pickerRun = Robolectric.buildActivity(AudioPickerActivity.class, MediaRun.delivered(pick.intent)).setup();
		AudioPickerActivity picker = pickerRun.get();
		// The clip's album, from the picker's album list.
		picker.findViewById(R.id.done_button).performClick();
		AlbumActivity albumList = Robolectric.buildActivity(AlbumActivity.class, AppRun.nextStarted(picker, 5000)).setup().get();
		ListView albums = (ListView) albumList.findViewById(R.id.album_list);
		// One clip in the Recordings folder gives a single album, titled with the folder name and
		// its clip count.
		assertTrue(AppRun.idleUntil(() -> albums.getChildCount() == 1, 5000));
		assertEquals("Recordings(1)", ((TextView) albums.getChildAt(0).findViewById(R.id.album_title)).getText().toString());
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		pickerRun.newIntent(AppRun.nextStarted(albumList, 5000));
		ListView list = (ListView) picker.findViewById(R.id.audio_list);
		// The audio list also counts two for its one clip, and the clip is tapped at position 1.
		assertTrue(AppRun.idleUntil(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2, 5000));
		list.performItemClick(list.getChildAt(1), 1, 1);
		ShadowActivity.IntentForResult listen = shadowOf(picker).getNextStartedActivityForResult();
		AudioPreviewActivity preview = Robolectric.buildActivity(AudioPreviewActivity.class, MediaRun.delivered(listen.intent)).setup().get();
		preview.findViewById(R.id.confirm_button).performClick();
		// Results go back innermost first: the preview's result reaches the picker, which must
		// then be finishing for the next call, since returnResult asserts isFinishing on the
		// screen it reads from.
		MediaRun.returnResult(preview, picker, listen.requestCode);
		MediaRun.returnResult(picker, tipOff, pick.requestCode);
	}

	private static void fill(TipOffMainActivity tipOff, String title, String name, String phone) {
		tipOff.titleInput.setText(title);
		tipOff.contentInput.setText("文化路与青年路路口的红绿灯坏了");
		tipOff.nameInput.setText(name);
		tipOff.phoneInput.setText(phone);
	}

	@Test
	public void aTipOffWithAPictureAndAVoiceClipIsUploadedFromTheTaskList() throws Exception {
		File picture = MediaRun.addPicture("DCIM/Camera", "IMG_3.jpg", 320, 240);
		// MediaRun.addVoiceClip writes 50 frames per second, so this clip is 150 frames long.
		File clip = MediaRun.addVoiceClip("Recordings", "AUD_1.amr", 3);
		TipOffMainActivity tipOff = MediaRun.openTipOff();
		pickPicture(tipOff);
		pickVoiceClip(tipOff);
		fill(tipOff, "路口红绿灯坏了", "张三丰", "13800000000");
		tipOff.findViewById(R.id.submitButton).performClick();
		// Submitting stores the report as a task, and the badge on the tip-off then shows a count
		// of 1.
		assertTrue(AppRun.idleUntil(() -> tipOff.taskBadge.getVisibility() == View.VISIBLE, 3000));
		assertEquals("1", tipOff.taskBadge.getText().toString());

		tipOff.findViewById(R.id.taskListButton).performClick();
		Intent open = AppRun.nextStarted(tipOff, 5000);
		TipOffTaskActivity tasks = Robolectric.buildActivity(TipOffTaskActivity.class, MediaRun.delivered(open)).setup().get();
		ListView list = (ListView) tasks.findViewById(R.id.taskList);
		assertTrue(AppRun.idleUntil(() -> list.getChildCount() == 1, 5000));
		View row = list.getChildAt(0);
		assertEquals("路口红绿灯坏了", ((TextView) row.findViewById(R.id.task_title)).getText().toString());
		assertEquals("(正在等待)", ((TextView) row.findViewById(R.id.upload_status)).getText().toString());
		// A tap on the row shows its files.
		list.performItemClick(row, 0, 0);
		assertTrue(AppRun.idleUntil(() -> list.getChildAt(0).findViewById(R.id.file_list).getVisibility() == View.VISIBLE, 3000));

		list.getChildAt(0).findViewById(R.id.upload_button).performClick();
		// The upload starts only from the row's button; the toast names the task's title, and the
		// row then shows the finished status.
		assertTrue(AppRun.idleUntil(() -> "任务路口红绿灯坏了上传成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertEquals("(已完成)", ((TextView) list.getChildAt(0).findViewById(R.id.upload_status)).getText().toString());

		// The server has both files whole and the report, posted once, with the name and phone as entered.
		AppRun.idleUntil(() -> false, 2000);
		assertEquals(1, server.requests("/task"));
		List<JSONObject> reports = TipOffCalls.reports();
		JSONObject report = reports.get(reports.size() - 1);
		assertEquals("张三丰", report.getString("name"));
		assertEquals("13800000000", report.getString("tel"));
		// Two resources, the picture and the clip, each looked up on the server by the MD5 of the
		// local file, so a partial or altered copy would not match.
		assertEquals(2, report.getJSONArray("resource").length());
		assertTrue(TipOffCalls.isStored(Md5Helper.hashFile(picture)));
		assertTrue(TipOffCalls.isStored(Md5Helper.hashFile(clip)));
	}

	@Test
	public void aTipOffWithoutTitleIsRefused() throws Exception {
		TipOffMainActivity tipOff = MediaRun.openTipOff();
		fill(tipOff, "", "张三丰", "13800000000");
		tipOff.findViewById(R.id.submitButton).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		// The refusal must come before anything is saved, so the task table is read directly and
		// then closed.
		AppDatabase db = new AppDatabase(tipOff);
		assertTrue(db.getTasks().isEmpty());
		db.closeDatabase();
	}

	@Test
	public void anUploadCutOffResumesWhereTheServerStopped() throws Exception {
		MediaRun.openTipOff();
		File picture = MediaRun.addPicture("DCIM/Camera", "IMG_4.jpg", 640, 480);
		byte[] bytes = Files.readAllBytes(picture.toPath());
		String md5 = Md5Helper.hashFile(picture);
		// An earlier upload of the file broke off after its first 4096 bytes.
		try (Socket socket = new Socket("127.0.0.1", AppRun.PORT + 1)) {
			// The header line of JSON on the upload port, AppRun.PORT + 1, names the file by MD5
			// with its full length; the server answers with the position it already holds, 0 for a
			// new file.
			socket.getOutputStream().write(("{\"Protocol-Version\":\"1.0\",\"Resource-ID\":\"" + md5
					+ "\",\"Content-Length\":" + bytes.length + ",\"Resource-Type\":\"PIC\",\"File-Type\":\"jpg\"}").getBytes("UTF-8"));
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			assertEquals(0, new JSONObject(in.readLine()).getLong("Position"));
			// Only the first 4096 bytes are sent before the try block closes the socket, leaving
			// the server a partial file; the picture must be at least that long or this write
			// throws.
			socket.getOutputStream().write(bytes, 0, 4096);
		}
		assertTrue(AppRun.idleUntil(() -> TipOffCalls.received(md5) != null && TipOffCalls.received(md5).length == 4096, 5000));

		DownloadTask resource = new DownloadTask(0, null, "task", picture.getName(), 0, bytes.length, 1, 0L,
				picture.getAbsolutePath(), null, null);
		// run is called directly on the test thread, not through an executor; idling the main
		// looper then runs anything it posted there. The asserts check that it sent from the
		// server's position on and ended with the whole file, the full length as position and a
		// URL.
		new UploadTask(resource).run();
		shadowOf(Looper.getMainLooper()).idle();
		// Sent from the server's position on: the server holds the whole file, its MD5 matches.
		assertTrue(TipOffCalls.isStored(md5));
		assertEquals(2, resource.getState());
		assertEquals(bytes.length, resource.getPosition());
		assertNotNull(resource.getUrl());
	}
}
