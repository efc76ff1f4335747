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

import java.io.File;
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
import com.galrazo.cn.gallery.app.AlbumActivity;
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

	static View gridCell(GridView grid, int position) throws Exception {
		AppRun.idleUntil(() -> grid.getChildCount() > position, 5000);
		return grid.getChildAt(position);
	}

	@Test
	public void picturesPickedFromAnAlbumComeBackToTheTipOff() throws Exception {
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
		int trip = -1;
		for (int i = 0; i < 2; i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.album_title)).getText().toString().contains("Trip")) {
				trip = i;
			}
		}
		list.performItemClick(list.getChildAt(trip), trip, trip);
		Intent back = AppRun.nextStarted(albumList, 5000);
		assertEquals(GalleryPickerActivity.class.getName(), back.getComponent().getClassName());
		pickerRun.newIntent(back);

		GridView grid = (GridView) picker.findViewById(R.id.media_grid);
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
}
