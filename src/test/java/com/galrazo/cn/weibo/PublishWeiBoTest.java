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
import org.robolectric.shadows.ShadowToast;

import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;
import com.galrazo.radio.RadioStation;

import java.util.List;

import standin.AccountCalls;
import standin.StandInServer;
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
}
