/*
 * Checks the comment editor that the post page's shareBar opens: setUp stores one post from the
 * account WritingRun.following sets up, and each test types into the editor, presses
 * mention_button, and reads the result back through WritingRun.commentsOn and myTimeline. The post
 * id kept in setUp is what the comments and the repost are matched against.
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

import java.util.List;

import standin.StandInServer;
import standin.TimelineCalls;
import weibo4android.Status;

/** Commenting on a post, commenting and reposting at once, and an empty comment refused. */
@RunWith(RobolectricTestRunner.class)
public class PublishCommentTest {

	private StandInServer server;
	private long post;

	@Before
	public void setUp() throws Exception {
		server = AppRun.newRun();
		post = TimelineCalls.of(server).post(WritingRun.following(server), "早间新闻开始了");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The start, the post in the weibo section, and the comment editor as the post page's comment button opens it. */
	private static PublishComment openComment() throws Exception {
		WeiBoInterface page = WritingRun.openFirstPost(WritingRun.start());
		page.findViewById(R.id.shareBar).performClick();
		return Robolectric.buildActivity(PublishComment.class, AppRun.nextStarted(page, 5000)).setup().get();
	}

	@Test
	public void aCommentShowsUnderThePost() throws Exception {
		PublishComment comment = openComment();
		WritingRun.type(comment, R.id.comment_input, "说得真好");
		// Here mention_button is the send control; each test below ends the editor through it.
		comment.findViewById(R.id.mention_button).performClick();

		assertTrue(AppRun.idleUntil(comment::isFinishing, 20000));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		List<Status> comments = WritingRun.commentsOn(post);
		assertEquals(1, comments.size());
		assertEquals("说得真好", comments.get(0).getText());
		// Without the forward box checked, nothing reaches my timeline.
		assertTrue(WritingRun.myTimeline().isEmpty());
	}

	@Test
	public void aCommentAlsoRepostedShowsUnderThePostAndInMyTimeline() throws Exception {
		PublishComment comment = openComment();
		WritingRun.type(comment, R.id.comment_input, "大家都来听");
		((CheckBox) comment.findViewById(R.id.forward_checkbox)).setChecked(true);
		comment.findViewById(R.id.mention_button).performClick();

		assertTrue(AppRun.idleUntil(comment::isFinishing, 20000));
		assertEquals("大家都来听", WritingRun.commentsOn(post).get(0).getText());
		Status repost = WritingRun.myTimeline().get(0);
		assertEquals("大家都来听", repost.getText());
		// The repost carries the comment text and points back at the commented post through its
		// retweeted status.
		assertEquals(post, repost.getRetweeted_status().getId());
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		PublishComment comment = openComment();
		// Nothing is typed, so the send is refused with a toast and no comment is stored.
		comment.findViewById(R.id.mention_button).performClick();

		assertTrue(AppRun.idleUntil(() -> "发送内容不能为空".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(WritingRun.commentsOn(post).isEmpty());
	}
}
