/*
 * Tests the nearby listeners screen and greetings between the signed-in user, run.me, and a second
 * account made in setUp. The first test places that account close to a simulated location fix and
 * another far from it, waits for the list to show only the close one and greets it. The second
 * test has the other account greet run.me, waits for the greeting to be stored locally and accepts
 * it from the more tab. The server's answer is held back until the screen has handled the click.
 * The server is stopped after each test.
 */
package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.discover.nearbyListener;
import com.galrazo.cn.discover.sayHelloFriends;
import com.galrazo.cn.weixin.ChatRun;

import standin.AccountCalls;
import standin.NearbyCalls;

/** Listeners near me, a greeting to one of them, and a greeting to me that I accept. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	/**
	 * Holds the server, the main station activity and the signed-in username; setUp makes it and
	 * start() brings up the app.
	 */
	private ChatRun run;
	private String other;

	@Before
	public void setUp() throws Exception {
		run = new ChatRun();
		// addAccount returns the username by which the server refers to this account later.
		other = AccountCalls.of(run.server).addAccount("小张", "secret3", "13900000003", "zhang@example.com");
	}

	@After
	public void tearDown() {
		run.server.stop();
	}

	@Test
	public void nearbyListsAListenerNearMeAndSaysHello() throws Exception {
		// Longitude comes before latitude. This point is about 220 m from the fix below: 0.001° of
		// latitude is about 111 m and 0.002° of longitude at 30°N about 192 m.
		NearbyCalls.of(run.server).locate(other, 120.152, 30.271, "文三路");
		// one 164 km away is not near
		String far = AccountCalls.of(run.server).addAccount("小刘", "secret4", "13900000004", "liu@example.com");
		NearbyCalls.of(run.server).locate(far, 121.47, 31.23, "南京路");
		run.start();
		// Checking the discover tab makes FoundMain the current activity of the station's local
		// activity manager.
		run.station.sectionTabs.check(R.id.tab_found);
		FoundMain found = (FoundMain) run.station.getLocalActivityManager().getCurrentActivity();
		shadowOf(found.menuList).populateItems();
		// Menu position 4 opens the nearby listeners screen.
		nearbyListener nearby = Robolectric.buildActivity(nearbyListener.class, FoundMainTest.clickItem(found, 4)).setup().get();
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.27);
		fix.setLongitude(120.15);
		fix.setTime(System.currentTimeMillis());
		// Delivers the fix to the location listeners registered with the LocationManager, which
		// lets the screen ask the server for users near it.
		shadowOf(locations).simulateLocation(fix);

		ListView list = (ListView) nearby.findViewById(R.id.nearby_list);
		// A count of 1 means only 小张 is listed: the far account is out of range.
		assertTrue(AppRun.idleUntil(() -> list.getAdapter().getCount() == 1, 10000));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("小张", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
		row.findViewById(R.id.action_button).performClick();
		assertEquals("打招呼请求发送成功~", ShadowToast.getTextOfLatestToast());
		// The server keeps the greeting from run.me to the other account until it is accepted.
		assertTrue(NearbyCalls.of(run.server).greeted(run.me, other));
	}

	@Test
	public void aGreetingToMeIsAcceptedAndMakesUsFriends() throws Exception {
		run.start();
		// true means the server kept the greeting and pushed it to run.me's app.
		assertTrue(NearbyCalls.of(run.server).greet(other, run.me));
		AppDatabase db = new AppDatabase(run.station);
		// The pushed greeting reaches the local database asynchronously, so the test waits until
		// exactly one entry is stored.
		assertTrue(AppRun.idleUntil(() -> db.getHelloMen(run.me).size() == 1, 10000));

		run.station.findViewById(R.id.tab_more).performClick();
		Activity more = run.station.getLocalActivityManager().getCurrentActivity();
		more.findViewById(R.id.more_say_hello_row).performClick();
		sayHelloFriends greetings = Robolectric.buildActivity(sayHelloFriends.class, AppRun.nextStarted(more, 2000)).setup().get();
		ListView list = (ListView) greetings.findViewById(R.id.friendList);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("小张", ((TextView) row.findViewById(R.id.nameText)).getText().toString());
		row.findViewById(R.id.inviteButton).performClick();
		// The invite button's click opens this dialog.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// the server answers only once the screen has handled the click: the request is not made on the UI thread
		CountDownLatch handled = new CountDownLatch(1);
		// If the latch is not released within 3 seconds the handler answers with an empty body,
		// and the score check below then times out.
		run.server.on("/rest/agree.hello_message", form -> handled.await(3, TimeUnit.SECONDS)
				? NearbyCalls.of(run.server).agree(form) : "");
		// The neutral button accepts the greeting.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Lets the screen finish handling the click before the latch lets the server answer.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		handled.countDown();
		// The stored greeting's score becomes 1 once the acceptance has been handled.
		assertTrue(AppRun.idleUntil(() -> db.getHelloMen(run.me).get(0).getScore() == 1, 10000));
		assertEquals("恭喜你们成为好友啦！", ShadowToast.getTextOfLatestToast());
		// On the server both accounts now follow each other.
		assertTrue(NearbyCalls.of(run.server).friends(run.me, other));
		db.closeDatabase();
	}
}
