package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import standin.ListenCalls;
import standin.StandInServer;

/**
 * Listening statistics: a station heard for a minute is recorded on the server, and its end when
 * the listener stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenRecordTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = RadioListenTest.newPlayerRun();
	}

	@After
	public void tearDown() {
		RadioListenTest.endPlayerRun(server);
	}

	@Test
	public void aListeningRecordReachesTheServer() throws Exception {
		RadioMain radio = RadioListenTest.openRadioSection();
		radio.channelList.getChildAt(0).findViewById(R.id.station_play_button).performClick();
		RadioListenTest.runStartedService(radio);
		assertTrue(RadioListenTest.playing());

		// The long wait covers the minute of listening before the first record is sent.
		assertTrue(AppRun.idleUntil(() -> ListenCalls.records().size() == 1, 150000));
		JSONObject start = ListenCalls.records().get(0);
		assertEquals("1001", start.getString("freq_id"));
		assertEquals("listen", start.getString("type_record"));
		assertEquals(1, start.getInt("time_type"));
		assertEquals(MyApp.stationViews.get(0).getName(), start.getString("pragram_name"));

		radio.channelList.getChildAt(0).findViewById(R.id.station_play_button).performClick();
		assertTrue(AppRun.idleUntil(() -> ListenCalls.records().size() == 2, 20000));
		JSONObject end = ListenCalls.records().get(1);
		assertEquals(2, end.getInt("time_type"));
		// The end record repeats the start record's guid, which is what pairs the two records of
		// one listening.
		assertEquals(start.getString("guid"), end.getString("guid"));
	}
}
