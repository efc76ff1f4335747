package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.galrazo.cn.discover.hotTopicMain;

import standin.DiscoverCalls;
import standin.StandInServer;

/** The hot lists of the discover section show the server's items in order. */
@RunWith(RobolectricTestRunner.class)
public class HotListsTest {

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
	public void hotTopicsAreTheMostPostedFirst() throws Exception {
		String[] user = DiscoverCalls.of(server).signIn("听友小赵", "13800000003");
		DiscoverCalls.of(server).post(user[0], "早高峰 #路况# 有点堵");
		DiscoverCalls.of(server).post(user[0], "#音乐会# 门票开抢");
		DiscoverCalls.of(server).post(user[0], "#路况# 解放路通畅");
		FoundMain found = FoundMainTest.openDiscover();
		shadowOf(found.menuList).populateItems();
		Intent next = FoundMainTest.clickItem(found, 6);
		hotTopicMain hot = Robolectric.buildActivity(hotTopicMain.class, next).setup().get();
		ListView list = (ListView) hot.findViewById(R.id.hot_list);
		assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("#路况#", ((TextView) first.findViewById(R.id.item_tag)).getText().toString());
		assertEquals("#音乐会#", ((TextView) second.findViewById(R.id.item_tag)).getText().toString());
	}
}
