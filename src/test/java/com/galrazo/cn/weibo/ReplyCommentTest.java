package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;
import com.galrazo.radio.RadioStation;

import java.util.List;

import standin.AccountCalls;
import standin.StandInServer;
import weibo4android.Status;

/** Replying to a comment on a post. */
@RunWith(RobolectricTestRunner.class)
public class ReplyCommentTest {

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

	@Test
	public void aReplyToACommentJoinsThePostsComments() throws Exception {
		accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		String li = accounts.addAccount("听众小李", "secret2", "13900000002", "li@example.com");
		WritingRun.saveLogin("13900000001", "secret1");
		RadioStation station = WritingRun.start();
		String token = WritingRun.tokenOf("13900000002", "secret2");
		long post = WritingRun.postOf(token, li, "早间新闻开始了");
		assertTrue(new HttpTask().addWireComment(station, String.valueOf(post), "欢迎收听", token, li).getEnabled());
		Status comment = WritingRun.commentsOn(post).get(0);

		Intent open = new Intent(station, ReplyComment.class);
		open.putExtra("statusId", String.valueOf(post));
		open.putExtra("commentId", String.valueOf(comment.getId()));
		open.putExtra("weibo_type", 1);
		ReplyComment reply = Robolectric.buildActivity(ReplyComment.class, open).setup().get();
		WritingRun.type(reply, R.id.commentInput, "谢谢主持人");
		reply.findViewById(R.id.imageButton).performClick();

		assertTrue(AppRun.idleUntil(reply::isFinishing, 20000));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		List<Status> comments = WritingRun.commentsOn(post);
		assertEquals(2, comments.size());
		assertEquals("谢谢主持人", comments.get(0).getText());
	}
}
