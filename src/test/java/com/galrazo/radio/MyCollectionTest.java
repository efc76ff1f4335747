package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AccountCalls;
import standin.RadioCalls;
import standin.StandInServer;

/**
 * My collection in the more section: the programmes the user collected on the server, and the
 * favourite toggle that removes one there and collects it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class MyCollectionTest {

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
	public void theCollectedProgrammesAreListedAndToggled() throws Exception {
		String me = AccountCalls.of(server).addAccount("王五", "secret1", "13800000001", "wangwu@example.com");
		Intent main = AppRun.signedInStart(me, "secret1");
		// Read after the signed-in start; collect and collected both use this group, so the list
		// and the later checks see the same programmes.
		String group = String.valueOf(MyApp.currentProgram.getCode());
		RadioCalls.of(server).collect(me, group, "早安新闻");
		RadioCalls.of(server).collect(me, group, "午间新闻");

		MyCollection collection = AppRun.openMoreRow(main, R.id.more_collection_row, MyCollection.class);
		ListView list = (ListView) collection.findViewById(R.id.collectionList);
		// The adapter is null until the list arrives, so it is checked before counting.
		assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("早安新闻", ((TextView) row.findViewById(R.id.collectionTitle)).getText().toString());

		row.findViewById(R.id.collectionFavIcon).performClick();
		assertEquals(Arrays.asList("午间新闻"), RadioCalls.of(server).collected(me, group));
		row.findViewById(R.id.collectionFavIcon).performClick();
		// Collected again, the programme comes back after the one that stayed, so the server keeps
		// the order of collecting.
		assertEquals(Arrays.asList("午间新闻", "早安新闻"), RadioCalls.of(server).collected(me, group));
	}
}
