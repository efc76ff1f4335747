package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

import java.util.List;

import standin.AccountCalls;
import standin.StandInServer;
import weibo4android.Status;

/** Commenting on a post, commenting and reposting at once, and replying to a comment. */
@RunWith(RobolectricTestRunner.class)
public class PublishCommentTest {

	private StandInServer server;
	private AccountCalls accounts;
	private RadioStation station;
	private long post;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
		accounts = AccountCalls.of(server);
		accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		String li = accounts.addAccount("听众小李", "secret2", "13900000002", "li@example.com");
		WritingRun.saveLogin("13900000001", "secret1");
		station = WritingRun.start();
		post = WritingRun.postOf(WritingRun.tokenOf("13900000002", "secret2"), li, "早间新闻开始了");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The comment editor as the post page's comment button opens it. */
	private PublishComment openComment() {
		Intent open = new Intent(station, PublishComment.class);
		open.putExtra("statusId", String.valueOf(post));
		open.putExtra("weibo_type", 1);
		open.putExtra("comment_type", "comment");
		return Robolectric.buildActivity(PublishComment.class, open).setup().get();
	}

	@Test
	public void aCommentShowsUnderThePost() throws Exception {
		PublishComment comment = openComment();
		WritingRun.type(comment, R.id.comment_input, "说得真好");
		comment.findViewById(R.id.mention_button).performClick();

		assertTrue(AppRun.idleUntil(comment::isFinishing, 20000));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		List<Status> comments = WritingRun.commentsOn(post);
		assertEquals(1, comments.size());
		assertEquals("说得真好", comments.get(0).getText());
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
		assertEquals(post, repost.getRetweeted_status().getId());
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		PublishComment comment = openComment();
		comment.findViewById(R.id.mention_button).performClick();

		assertTrue(AppRun.idleUntil(() -> comment.getString(R.string.content_empty).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(WritingRun.commentsOn(post).isEmpty());
	}
}
