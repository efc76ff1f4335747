package com.galrazo.cn.imagebrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;

import standin.StandInServer;

/** Browsing one picture: reached by its action, downloaded from the server, zoomed in and out. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowseTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aPictureIsDownloadedShownAndZoomed() throws Exception {
		// The intent that a picture in a chat sends.
		Intent intent = new Intent("com.galrazo.cn.imagebrowse.ImageBrowse");
		Bundle bundle = new Bundle();
		bundle.putBoolean("isLocal", false);
		bundle.putString("imageurl", server.baseUrl() + "/img/cover-1001.jpg");
		intent.putExtra("bundle", bundle);
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertEquals(ImageBrowse.class.getName(), target.activityInfo.name);
		assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ":imagebrowse", target.activityInfo.processName);

		ImageBrowse browse = Robolectric.buildActivity(ImageBrowse.class, intent).setup().get();
		assertTrue(AppRun.idleUntil(() -> browse.bitmap != null, 10000));
		assertEquals(View.GONE, browse.loadingImage.getVisibility());
		assertEquals(View.GONE, browse.progressBar.getVisibility());
		// 120 pixels wide on a wider screen: zoomed to the screen's width.
		float fitted = browse.attacher.getScale();
		assertTrue(fitted > browse.attacher.getMidScale() && fitted < browse.attacher.getMaxScale());

		ZoomControls controls = (ZoomControls) browse.findViewById(R.id.zoom_controls);
		LinearLayout buttons = controls;
		View zoomOut = buttons.getChildAt(0);
		View zoomIn = buttons.getChildAt(1);
		zoomIn.performClick();
		assertEquals(browse.attacher.getMaxScale(), browse.attacher.getScale(), 0.001f);
		zoomOut.performClick();
		assertEquals(browse.attacher.getMidScale(), browse.attacher.getScale(), 0.001f);
		zoomOut.performClick();
		assertEquals(browse.attacher.getMinScale(), browse.attacher.getScale(), 0.001f);
		assertNotNull(browse.findViewById(R.id.photo_image));
	}

	@Test
	public void picturesArePagedThrough() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewImageBbrowse.class);
		Bundle bundle = new Bundle();
		java.util.ArrayList<String> urls = new java.util.ArrayList<String>();
		urls.add(server.baseUrl() + "/img/cover-1001.jpg");
		urls.add(server.baseUrl() + "/img/cover-1002.jpg");
		bundle.putStringArrayList("ImaList", urls);
		intent.putExtra("bundle", bundle);
		intent.putExtra("position", 1);
		NewImageBbrowse pager = Robolectric.buildActivity(NewImageBbrowse.class, intent).setup().get();
		assertEquals(1, pager.viewPager.getCurrentItem());
		View page = pager.viewPager.findViewWithTag("Newiamge" + urls.get(1));
		assertTrue(AppRun.idleUntil(() -> page.getVisibility() == View.VISIBLE
				&& ((android.widget.ImageView) page).getDrawable() != null, 10000));
	}
}
