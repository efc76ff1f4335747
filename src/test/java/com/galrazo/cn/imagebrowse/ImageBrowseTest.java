/*
 * Covers the two picture viewers. A chat picture opened through its message's button must start
 * ImageBrowse in the app's ":imagebrowse" process, load from the server, fit the view's width and
 * step through the zoom levels. A post with two pictures must open the pager on the tapped one.
 * Each test stores its server in the field so tearDown can stop it.
 */
package com.galrazo.cn.imagebrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ZoomControls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.galrazo.cn.weibo.WeiBoInterface;
import com.galrazo.cn.weibo.WritingRun;
import com.galrazo.cn.weixin.ChatMainWeixin;
import com.galrazo.cn.weixin.ChatRun;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;

import standin.StandInServer;
import standin.TimelineCalls;

/**
 * Browsing pictures: a chat's picture, reached by its action, downloaded from the server, zoomed
 * in and out; a post's several pictures, paged through.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowseTest {

	private StandInServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aPictureIsDownloadedShownAndZoomed() throws Exception {
		ChatRun run = new ChatRun();
		server = run.server;
		run.start();
		ChatMainWeixin chat = run.openChat();
		// The picture goes from run.friend to run.me, so the list's only row, position 0, carries
		// its image button.
		run.chat().sendPicture(run.friend, run.me, server.baseUrl() + "/img/cover-1001.jpg");
		assertTrue(ChatRun.rows(chat, 1));
		ListView messages = (ListView) chat.findViewById(R.id.message_list);
		messages.getAdapter().getView(0, null, messages).findViewById(R.id.image_button).performClick();
		Intent intent = AppRun.nextStarted(chat, 5000);
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertEquals(ImageBrowse.class.getName(), target.activityInfo.name);
		// Resolving through the package manager checks the manifest entry, process name included,
		// which building the activity directly would not.
		assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ":imagebrowse", target.activityInfo.processName);

		ImageBrowse browse = Robolectric.buildActivity(ImageBrowse.class, intent).setup().get();
		assertTrue(AppRun.idleUntil(() -> browse.bitmap != null, 10000));
		assertEquals(View.GONE, browse.loadingImage.getVisibility());
		assertEquals(View.GONE, browse.progressBar.getVisibility());
		// 120 pixels wide on a wider screen: zoomed to the screen's width.
		float fitted = browse.attacher.getScale();
		// The fitted scale must lie strictly between the mid and max scales; that is why a single
		// zoom-in below lands exactly on max.
		assertTrue(fitted > browse.attacher.getMidScale() && fitted < browse.attacher.getMaxScale());
		// and shown across the screen
		android.graphics.RectF shown = new android.graphics.RectF(0, 0, 120, 160);
		((android.widget.ImageView) browse.findViewById(R.id.photo_image)).getImageMatrix().mapRect(shown);
		assertEquals(0, shown.left, 1);
		assertEquals(browse.findViewById(R.id.photo_image).getWidth(), shown.right, 1);

		ZoomControls controls = (ZoomControls) browse.findViewById(R.id.zoom_controls);
		// ZoomControls is a LinearLayout whose children are the zoom-out and then the zoom-in
		// button, so they are reached by index 0 and 1.
		LinearLayout buttons = controls;
		View zoomOut = buttons.getChildAt(0);
		View zoomIn = buttons.getChildAt(1);
		// From the fitted scale the steps run in, out, out: max, then mid, then min, each compared
		// within 0.001.
		zoomIn.performClick();
		assertEquals(browse.attacher.getMaxScale(), browse.attacher.getScale(), 0.001f);
		zoomOut.performClick();
		assertEquals(browse.attacher.getMidScale(), browse.attacher.getScale(), 0.001f);
		zoomOut.performClick();
		assertEquals(browse.attacher.getMinScale(), browse.attacher.getScale(), 0.001f);

		// A picture wider than the screen is shown whole, and again after a zoom in and out.
		android.widget.ImageView photo = (android.widget.ImageView) browse.findViewById(R.id.photo_image);
		// The bitmap is twice the view's width, so fitting it takes a scale of 0.5: on a 480-pixel
		// view its 960 pixels map to 0 through 480, checked after one zoom in and one zoom out.
		browse.showBitmap(android.graphics.Bitmap.createBitmap(photo.getWidth() * 2, 200, android.graphics.Bitmap.Config.RGB_565));
		zoomIn.performClick();
		zoomOut.performClick();
		android.graphics.RectF wide = new android.graphics.RectF(0, 0, photo.getWidth() * 2, 200);
		photo.getImageMatrix().mapRect(wide);
		assertEquals(0, wide.left, 1);
		assertEquals(photo.getWidth(), wide.right, 1);
	}

	@Test
	public void aPostsPicturesArePagedThrough() throws Exception {
		server = AppRun.newRun();
		java.util.List<String> urls = java.util.Arrays.asList(server.baseUrl() + "/img/cover-1001.jpg",
				server.baseUrl() + "/img/cover-1002.jpg");
		TimelineCalls.of(server).postPictures(WritingRun.following(server), "演播室的两张照片", urls.get(0), urls.get(1));
		WeiBoInterface post = WritingRun.openFirstPost(WritingRun.start());
		GridView grid = (GridView) post.findViewById(R.id.pictureGrid);
		// Cell 1 is the second picture, so the pager must open on item 1, not on the first
		// picture.
		grid.getAdapter().getView(1, null, grid).performClick();

		NewImageBbrowse pager = Robolectric.buildActivity(NewImageBbrowse.class, AppRun.nextStarted(post, 5000)).setup().get();
		assertEquals(1, pager.viewPager.getCurrentItem());
		// Pages are tagged with the "Newiamge" prefix followed by the picture's URL; the second
		// URL's page must turn visible and get a drawable.
		View page = pager.viewPager.findViewWithTag("Newiamge" + urls.get(1));
		assertTrue(AppRun.idleUntil(() -> page.getVisibility() == View.VISIBLE
				&& ((android.widget.ImageView) page).getDrawable() != null, 10000));
	}
}
