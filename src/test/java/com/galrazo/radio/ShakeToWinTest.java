package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import com.galrazo.cn.discover.ActiveInfoAtivity;
import com.galrazo.cn.discover.GetMyGift;
import com.galrazo.cn.discover.MyGift;
import com.galrazo.cn.discover.ShakeActivity;
import com.galrazo.cn.discover.WinnerDialog;

import standin.DiscoverCalls;
import standin.StandInServer;

/**
 * Shake to win from the discover section: a shake of the phone wins one of the station activity's
 * prizes, which then shows in my gifts and is claimed with its code.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeToWinTest {

	private StandInServer server;
	private String[] user;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
		user = DiscoverCalls.of(server).signIn("听友小李", "13800000002");
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The shake screen of the discover section, signed in, with the area's activity shown. */
	private ShakeActivity openShake() throws Exception {
		FoundMain found = FoundMainTest.openDiscover();
		// signed in, as the login screen leaves it
		MyApp.autoLoadIntegral = true;
		MyApp.userId = user[0];
		MyApp.loginName = user[1];
		shadowOf(found.menuList).populateItems();
		Intent next = FoundMainTest.clickItem(found, 2);
		ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class, next).setup().get();
		TextView title = (TextView) shake.findViewById(R.id.activityTitleText);
		assertTrue(AppRun.idleUntil(() -> title.getVisibility() == View.VISIBLE && title.getText().length() > 0, 10000));
		return shake;
	}

	/** Shakes the phone: the accelerometer at rest, then a sharp jolt. */
	private void shakePhone() throws InterruptedException {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensors);
		shadow.sendSensorEventToListeners(event(0f, 0f, 9.8f));
		Thread.sleep(100);
		shadow.sendSensorEventToListeners(event(25f, -25f, 30f));
	}

	private static SensorEvent event(float x, float y, float z) {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		return SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, y, z }).setTimestamp(System.nanoTime()).build();
	}

	@Test
	public void aShakeWinsAPrizeThatIsClaimedWithItsCode() throws Exception {
		ShakeActivity shake = openShake();
		// the activity's details, and the screen turns: they stay on it
		shake.findViewById(R.id.shakeArea).performClick();
		ActivityController<ActiveInfoAtivity> details = Robolectric.buildActivity(ActiveInfoAtivity.class, AppRun.nextStarted(shake, 5000)).setup();
		ImageView picture = (ImageView) details.get().findViewById(R.id.image_view);
		// the prize's picture, loaded from the server in the loader's size, takes the default's place
		assertTrue(AppRun.idleUntil(() -> picture.getDrawable().getIntrinsicWidth() == 100, 10000));
		ActiveInfoAtivity info = details.recreate().get();
		assertTrue(((TextView) info.findViewById(R.id.time_view)).getText().toString().startsWith("本次摇奖时段为："));
		shakePhone();
		Intent won = AppRun.nextStarted(shake, 15000);
		assertNotNull(won);
		assertEquals(WinnerDialog.class.getName(), won.getComponent().getClassName());
		ActivityController<WinnerDialog> shown = Robolectric.buildActivity(WinnerDialog.class, won).setup();
		// the screen stays on while the prize shows, and only then
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		shown.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		WinnerDialog dialog = shown.resume().get();
		assertEquals("音乐会门票", ((TextView) dialog.findViewById(R.id.prizeName)).getText().toString());

		// my gifts: the prize, not claimed yet
		dialog.findViewById(R.id.viewDetail).performClick();
		Intent gifts = shadowOf(dialog).getNextStartedActivity();
		MyGift myGift = Robolectric.buildActivity(MyGift.class, gifts).setup().get();
		ListView list = (ListView) myGift.findViewById(R.id.gift_list);
		assertTrue(AppRun.idleUntil(() -> list.getAdapter().getCount() == 1, 10000));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("音乐会门票", ((TextView) row.findViewById(R.id.gift_name)).getText().toString());
		assertEquals("未领取", ((TextView) row.findViewById(R.id.gift_status)).getText().toString());

		// claim it: a wrong code is refused, the prize's code is taken
		row.findViewById(R.id.gift_item_layout).performClick();
		Intent claim = shadowOf(myGift).getNextStartedActivity();
		// the screen turns before the code is entered: the prize stays on it
		GetMyGift getGift = Robolectric.buildActivity(GetMyGift.class, claim).setup().recreate().get();
		EditText code = (EditText) getGift.findViewById(R.id.gift_info_result);
		code.setText("000000");
		getGift.findViewById(R.id.submit_button).performClick();
		assertTrue(AppRun.idleUntil(() -> "您的领奖码输入有误，请重试！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		code.setText(DiscoverCalls.of(server).awardCode(user[0]));
		getGift.findViewById(R.id.submit_button).performClick();
		assertTrue(AppRun.idleUntil(() -> "恭喜您~领奖成功啦~".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}
}
