package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.StandInServer;

/** The discover section of the main screen and the screens its items open. */
@RunWith(RobolectricTestRunner.class)
public class FoundMainTest {

	/**
	 * Started before each test and stopped after it, so no server outlives its test.
	 */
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

	/** From the start (guide already seen) to the main screen with the discover tab chosen. */
	static FoundMain openDiscover() throws Exception {
		// Written before the splash is built, so the value is already present when the splash
		// runs.
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		return openDiscover(AppRun.nextStarted(splash, 60000));
	}

	/** The main screen that this intent opens, with the discover tab chosen. */
	static FoundMain openDiscover(Intent main) throws Exception {
		assertEquals(RadioStation.class.getName(), main.getComponent().getClassName());
		RadioStation station = Robolectric.buildActivity(RadioStation.class, main).setup().get();
		// Checking the tab makes the main screen switch its embedded activity, which is then read
		// back from the local activity manager.
		station.sectionTabs.check(R.id.tab_found);
		Activity section = station.getLocalActivityManager().getCurrentActivity();
		assertEquals(FoundMain.class, section.getClass());
		return (FoundMain) section;
	}

	/** Clicks the discover item at that position and returns the Intent it started. */
	static Intent clickItem(FoundMain found, int position) throws InterruptedException {
		ListView list = found.menuList;
		// performItemClick needs a laid-out row, so callers run populateItems on the list first.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		// A one-element array lets the lambda store the intent it finds.
		final Intent[] next = new Intent[1];
		AppRun.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
		return next[0];
	}

	@Test
	public void eachDiscoverItemOpensItsScreen() throws Exception {
		FoundMain found = openDiscover();
		String[] screens = { "realTimeTraffic", "TrafficViolation", "ShakeActivity", "MyWeiBoScore",
				"nearbyListener", "hotWeiboMain", "hotTopicMain", "hotProgramMain", "hotHostsMain" };
		assertEquals(screens.length, found.menuList.getCount());
		// Lays out the rows so that getChildAt returns a view for each position clicked below.
		shadowOf(found.menuList).populateItems();
		for (int i = 0; i < screens.length; i++) {
			Intent next = clickItem(found, i);
			assertNotNull(screens[i], next);
			assertEquals("com.galrazo.cn.discover." + screens[i], next.getComponent().getClassName());
		}
	}
}
