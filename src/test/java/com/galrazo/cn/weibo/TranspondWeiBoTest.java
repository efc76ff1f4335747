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

import standin.AccountCalls;
import standin.StandInServer;
import weibo4android.Status;

/** Reposting a post with words of my own, and also commenting on it at once. */
@RunWith(RobolectricTestRunner.class)
public class TranspondWeiBoTest {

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

	/** The repost editor as a timeline's repost button opens it for an original post. */
	private TranspondWeiBo openRepost() {
		Intent open = new Intent(station, TranspondWeiBo.class);
		open.putExtra("statusId", String.valueOf(post));
		open.putExtra("weibo_type", 1);
		open.putExtra("channel", -1);
		open.putExtra("ownername", "听众小李");
		open.putExtra("weibo_text", "");
		return Robolectric.buildActivity(TranspondWeiBo.class, open).setup().get();
	}

	@Test
	public void aRepostShowsInMyTimelineAndCountsOnThePost() throws Exception {
		TranspondWeiBo repost = openRepost();
		WritingRun.type(repost, R.id.content_edit, "推荐大家听");
		repost.findViewById(R.id.sending_layout).performClick();

		assertTrue(AppRun.idleUntil(repost::isFinishing, 20000));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Status mine = WritingRun.myTimeline().get(0);
		assertEquals("推荐大家听", mine.getText());
		assertEquals(post, mine.getRetweeted_status().getId());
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
		assertEquals("转发微博", WritingRun.myTimeline().get(0).getText());
	}
}
