/*
 * Checks reposting through the repost editor with Robolectric. setUp starts a fresh server and has
 * a followed account make one post. openRepost goes from the app's start through the weibo section
 * to the editor that the post's repost button opens. Each test sends, waits for the editor to
 * finish, then reads the server back through WritingRun to see what was stored.
 */
package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;
import com.galrazo.radio.RadioStation;

import standin.StandInServer;
import standin.TimelineCalls;
import weibo4android.Status;

/** Reposting a post with words of my own, and also commenting on it at once. */
@RunWith(RobolectricTestRunner.class)
public class TranspondWeiBoTest {

	private StandInServer server;
	private long post;

	@Before
	public void setUp() throws Exception {
		server = AppRun.newRun();
		// following must come first, so the saved login and the followed poster both exist before
		// the post is made.
		post = TimelineCalls.of(server).post(WritingRun.following(server), "早间新闻开始了");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The start, and the repost editor as the repost button of the post in the weibo section opens it. */
	private static TranspondWeiBo openRepost() throws Exception {
		RadioStation station = WritingRun.start();
		WritingRun.firstPost(station).findViewById(R.id.repost_layout).performClick();
		// The click only records an intent; nextStarted waits up to 5000 ms for it before the
		// editor is built from it.
		return Robolectric.buildActivity(TranspondWeiBo.class, AppRun.nextStarted(station, 5000)).setup().get();
	}

	@Test
	public void aRepostShowsInMyTimelineAndCountsOnThePost() throws Exception {
		TranspondWeiBo repost = openRepost();
		WritingRun.type(repost, R.id.content_edit, "推荐大家听");
		repost.findViewById(R.id.sending_layout).performClick();

		// Sending is asynchronous, so the editor finishing marks that the reply came back, within
		// 20 s.
		assertTrue(AppRun.idleUntil(repost::isFinishing, 20000));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Status mine = WritingRun.myTimeline().get(0);
		assertEquals("推荐大家听", mine.getText());
		assertEquals(post, mine.getRetweeted_status().getId());
		// With the comment box left unchecked, the original post gets no comment.
		assertTrue(WritingRun.commentsOn(post).isEmpty());
	}

	@Test
	public void aRepostAlsoCommentedShowsUnderThePost() throws Exception {
		TranspondWeiBo repost = openRepost();
		WritingRun.type(repost, R.id.content_edit, "好节目");
		((CheckBox) repost.findViewById(R.id.comment_check_box)).setChecked(true);
		repost.findViewById(R.id.sending_layout).performClick();

		assertTrue(AppRun.idleUntil(repost::isFinishing, 20000));
		assertEquals("好节目", WritingRun.myTimeline().get(0).getText());
		assertEquals("好节目", WritingRun.commentsOn(post).get(0).getText());
	}

	@Test
	public void anEmptyRepostGoesOutWithTheDefaultWords() throws Exception {
		TranspondWeiBo repost = openRepost();
		repost.findViewById(R.id.sending_layout).performClick();

		assertTrue(AppRun.idleUntil(repost::isFinishing, 20000));
		// This is the text that goes out when the field is left empty.
		assertEquals("转发微博", WritingRun.myTimeline().get(0).getText());
	}
}
