/*
 * Starts playing a station from the radio section, sets the sleep timer through the bottom bar's
 * dialog and advances the main looper's clock ten minutes. It then checks that playing has
 * stopped, the timer hint is hidden and the station's button shows play again. Finally it destroys
 * the main screen and checks that no RadioMain receiver is still registered for MyApp.actionState.
 * RadioListenTest's player-run helpers set up the server and end it.
 */
package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.dormetro.sr.AudioPlayer;

import standin.StandInServer;

/**
 * The sleep timer of the radio section (NewRadioMain): ten minutes after it is set, the playing
 * stops and the station's button shows play again.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

	/**
	 * Made by RadioListenTest.newPlayerRun and handed back to endPlayerRun in tearDown.
	 */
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
	public void theTimerStopsThePlayingWhenItRunsOut() throws Exception {
		// commit writes synchronously, so the value is stored before the splash screen is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		// Waits up to 60000 ms for the splash screen to start the main screen, whose Intent is
		// used to build RadioStation.
		Intent main = AppRun.nextStarted(splash, 60000);
		ActivityController<RadioStation> shown = Robolectric.buildActivity(RadioStation.class, main).setup();
		RadioStation station = shown.get();
		// The local activity manager keys the section's activity by the radio tab id as a string.
		NewRadioMain section = (NewRadioMain) station.getLocalActivityManager()
				.getActivity(String.valueOf(R.id.tab_radio));
		RadioMain radio = (RadioMain) section.activityManager.getActivity("RadioMain");
		ListView list = radio.channelList;
		list.measure(0, 0);
		// ListView creates child rows only during layout, so getChildAt(0) would be null without
		// the measure and layout above.
		list.layout(0, 0, 480, 2000);
		list.getChildAt(0).findViewById(R.id.station_play_button).performClick();
		// Runs the service started by the play button's click so that playing actually begins.
		RadioListenTest.runStartedService(radio);
		assertTrue(RadioListenTest.playing());

		// The timer's bar shows below the pages, and its dialog offers the minutes.
		View root = station.getWindow().getDecorView();
		// Laying out the whole window at 480 by 800 gives the bottom bar a real height to check.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		assertTrue(section.findViewById(R.id.bottomBar).getHeight() > 0);
		section.findViewById(R.id.bottomBar).performClick();
		// The first dialog item's two value texts together read "10分钟".
		assertEquals("10分钟", section.loginDialog.getValueText1().getText() + "" + section.loginDialog.getValueText2().getText());
		section.loginDialog.getItemLayout1().performClick();
		// A visible hint shows that the timer is running.
		assertEquals(View.VISIBLE, section.hintView.getVisibility());

		// Advances the paused main looper by ten minutes and runs each task that falls due, the
		// timer's included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertEquals(0, AudioPlayer.getInstance().getMediaState());
		// The player's thread takes the stop for the listener's: it does not reconnect.
		assertFalse(RadioListenTest.playing());
		assertEquals(View.GONE, section.hintView.getVisibility());
		// Rebinding the first row through its existing view refreshes its play button after the
		// stop.
		list.getAdapter().getView(0, list.getChildAt(0), list);
		assertEquals(R.drawable.play_button_bg, shadowOf(list.getChildAt(0)
				.findViewById(R.id.station_play_button).getBackground()).getCreatedFromResId());

		// The main screen closed closes the section's pages too: the live page stops listening.
		shown.pause().stop().destroy();
		// Every receiver still registered for actionState is checked, so a leftover receiver of
		// any RadioMain class fails the test.
		for (BroadcastReceiver left : shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(MyApp.actionState))) {
			assertFalse(left.getClass().getName().startsWith(RadioMain.class.getName()));
		}
	}
}
