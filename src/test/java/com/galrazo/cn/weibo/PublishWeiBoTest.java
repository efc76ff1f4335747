package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import com.galrazo.cn.gallery.app.GalleryPickerActivity;
import com.galrazo.cn.gallery.MediaRun;

import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;
import com.galrazo.radio.RadioStation;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.AccountCalls;
import standin.StandInServer;
import standin.WritingCalls;
import weibo4android.Status;

/** Writing a post: text, pictures, a voice clip, @ a friend, a topic; an empty post is refused. */
@RunWith(RobolectricTestRunner.class)
public class PublishWeiBoTest {

	private StandInServer server;
	private AccountCalls accounts;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
		accounts = AccountCalls.of(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The publish screen as the weibo section's publish button opens it. */
	private PublishWeiBo openPublish(RadioStation station) {
		return Robolectric.buildActivity(PublishWeiBo.class, new Intent(station, PublishWeiBo.class)).setup().get();
	}

	@Test
	public void aTextPostShowsInMyTimeline() throws Exception {
		accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		WritingRun.saveLogin("13900000001", "secret1");
		PublishWeiBo publish = openPublish(WritingRun.start());

		WritingRun.type(publish, R.id.content_edit, "今天的早间新闻真好听");
		publish.findViewById(R.id.submit_layout).performClick();

		assertTrue(AppRun.idleUntil(publish::isFinishing, 20000));
		assertEquals("电台微博发送成功", ShadowToast.getTextOfLatestToast());
		List<Status> mine = WritingRun.myTimeline();
		assertEquals(1, mine.size());
		assertEquals("今天的早间新闻真好听", mine.get(0).getText());
	}

	@Test
	public void aPostWithAPictureFromTheGallery() throws Exception {
		accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		WritingRun.saveLogin("13900000001", "secret1");
		MediaRun.install();
		File picture = MediaRun.addPicture("DCIM/Camera", "IMG_1.jpg", 64, 48);
		PublishWeiBo publish = openPublish(WritingRun.start());

		publish.findViewById(R.id.photo_button).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
		GalleryPickerActivity picker = Robolectric.buildActivity(GalleryPickerActivity.class, MediaRun.delivered(pick.intent)).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.media_grid);
		// The camera tile, then the picture.
		assertTrue(AppRun.idleUntil(() -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2, 5000));
		((ToggleButton) grid.getChildAt(1).findViewById(R.id.grid_item_check)).performClick();
		picker.findViewById(R.id.confirm_button).performClick();
		MediaRun.returnResult(picker, publish, pick.requestCode);
		// The picture and the "+" tile.
		assertEquals(2, ((LinearLayout) publish.findViewById(R.id.thumbnail_container)).getChildCount());

		WritingRun.type(publish, R.id.content_edit, "演播室的照片");
		publish.findViewById(R.id.submit_layout).performClick();

		assertTrue(AppRun.idleUntil(publish::isFinishing, 20000));
		Status post = WritingRun.myTimeline().get(0);
		assertEquals("演播室的照片", post.getText());
		assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), WritingCalls.uploaded(post.getOriginal_pic())));
		assertTrue(post.getThumbnail_pic().endsWith("small.jpg"));
	}
}
