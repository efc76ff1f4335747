package com.galrazo.cn.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;


import com.amap.api.location.LocationManagerProxy;
import com.galrazo.cn.database.ShopItem;
import com.galrazo.cn.gallery.MediaRun;
import com.galrazo.cn.wsdl.WebServiceClient;
import com.galrazo.cn.gallery.app.GalleryPickerActivity;
import com.galrazo.cn.weibologin.WeiBoLogin;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.FoundMain;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.RadioService;
import com.galrazo.radio.RadioStation;
import com.galrazo.radio.SplashScreenStart;

import standin.AccountCalls;
import standin.StandInServer;
import standin.WritingCalls;

/** Road traffic from the discover tab: a report with a photo, seen on the map and in the list. */
@RunWith(RobolectricTestRunner.class)
public class RoadTrafficTest {

	/**
	 * Started per test by setUp and stopped in tearDown, so no server outlives its test.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
		// Written before openMap builds the splash screen, so the value is already stored when the
		// splash screen starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
		// Only the enabled state is set here; the fixes themselves come from moveTo as
		// network-provider locations.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static LocationManager locationManager() {
		// Looked up on each call; shadowOf on the result gives the simulateLocation and provider
		// controls used below.
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The phone's position, as its location provider reports it. */
	static void moveTo(double latitude, double longitude) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// Stamped with the current wall time, so each fix is newer than the ones sent before it.
		// The fix reaches only listeners registered at that moment, which is why tests call moveTo
		// again after building each new screen.
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager()).simulateLocation(fix);
	}

	/** From the start to the traffic map, the first item of the discover tab. */
	static realTimeTraffic openMap() throws Exception {
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		// Waits up to 60 s for the splash screen's next started activity and uses that intent to
		// build the station screen.
		Intent main = AppRun.nextStarted(splash, 60000);
		RadioStation station = Robolectric.buildActivity(RadioStation.class, main).setup().get();
		station.findViewById(R.id.tab_found).performClick();
		// The discover tab is hosted in the station's LocalActivityManager, so its activity is
		// taken from there rather than started.
		FoundMain found = (FoundMain) station.getLocalActivityManager().getCurrentActivity();
		ListView items = (ListView) found.findViewById(R.id.found_menu_list);
		// populateItems makes the ListView create its child views; without it getChildAt(0) has no
		// view to click.
		shadowOf(items).populateItems();
		items.performItemClick(items.getChildAt(0), 0, 0);
		// The item click starts the map through the application, so the intent is read from the
		// application's started-activity queue.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(realTimeTraffic.class, open).setup().get();
	}

	/** The read-out service that the map's button starts. */
	static Intent readOutStarted(realTimeTraffic map) throws Exception {
		map.findViewById(R.id.anim_button).performClick();
		// One-element array so the lambda can hand back the intent it finds.
		final Intent[] service = new Intent[1];
		assertTrue(AppRun.idleUntil(() -> {
			// Each call takes one intent off the queue; services started for other classes are
			// passed over and dropped while polling for up to 10 s.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (started != null && TrafficReportService.class.getName().equals(started.getComponent().getClassName())) {
				service[0] = started;
			}
			return service[0] != null;
		}, 10000));
		return service[0];
	}

	@Test
	public void aReportWithAPhotoShowsOnTheMapAndInTheList() throws Exception {
		// The returned username is later matched against the marker's name.
		String username = AccountCalls.of(server).addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		MediaRun.install();
		// A 64×48 picture whose bytes are compared with the upload at the end.
		File picture = MediaRun.addPicture("DCIM/Camera", "IMG_1.jpg", 64, 48);
		// where the phone is, as the phone's geocoder names it
		Address place = new Address(java.util.Locale.CHINA);
		place.setAddressLine(0, "浙江省杭州市西湖区文三路");
		// With locality 杭州市 the report text later starts at 西湖区文三路: the address line is cut after
		// the locality. The next test sets no locality and keeps the whole line.
		place.setLocality("杭州市");
		shadowOf(LocationManagerProxy.geocoder(RuntimeEnvironment.getApplication())).setFromLocation(Arrays.asList(place));
		realTimeTraffic map = openMap();
		moveTo(30.27, 120.15);

		// Reporting needs a login: the login screen first, then the report screen.
		map.findViewById(R.id.zoom_in_button).performClick();
		// Not logged in yet, so the zoom-in click opens the login screen instead of the report
		// screen.
		Intent gate = AppRun.nextStarted(map, 5000);
		assertEquals(WeiBoLogin.class.getName(), gate.getComponent().getClassName());
		WeiBoLogin login = Robolectric.buildActivity(WeiBoLogin.class, gate).setup().get();
		((EditText) login.findViewById(R.id.account_input)).setText("13900000001");
		((EditText) login.findViewById(R.id.password_input)).setText("secret1");
		login.findViewById(R.id.login_button).performClick();
		final Intent[] next = new Intent[1];
		// Waits up to 60 s for both the next activity and MyApp.currentStation to be set; the
		// assignment inside the lambda keeps that intent.
		assertTrue(AppRun.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
				&& MyApp.currentStation != null, 60000));
		// the listener's earlier report, elsewhere: this one is their second
		assertNotNull(new WebServiceClient().insertRoadInfo(MyApp.currentStation.getUrl() + "", "南京路", "121.47,31.23", "0", "01", "03", "0",
				"南京路，由东向西，道路畅通", MyApp.userId, "13900000001", "wang@example.com"));
		trafficReport report = Robolectric.buildActivity(trafficReport.class, next[0]).setup().get();
		// Sent again because the report screen's listeners exist only after it is built.
		moveTo(30.27, 120.15);
		// The report's send bar shows on the screen, below the map.
		View root = report.getWindow().getDecorView();
		// Lays the window out at 480×800 so that view positions are real before the send bar is
		// checked.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		View send = report.findViewById(R.id.photo_layout);
		int[] at = new int[2];
		send.getLocationInWindow(at);
		// The bar must have height, and its bottom (window y plus height) must lie within the
		// 800-pixel screen.
		assertTrue(send.getHeight() > 0 && at[1] + send.getHeight() <= 800);

		// These clicks choose the level and direction that appear in the expected text; one of
		// them starts the gallery picker for a result, which is read next.
		report.findViewById(R.id.ImageButton3).performClick();
		report.findViewById(R.id.westToEast).performClick();
		report.findViewById(R.id.locateButton).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
		GalleryPickerActivity picker = Robolectric.buildActivity(GalleryPickerActivity.class, MediaRun.delivered(pick.intent)).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.media_grid);
		// Waits for both two adapter items and two created cells, so that getChildAt(1) exists.
		assertTrue(AppRun.idleUntil(() -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2, 5000));
		((ToggleButton) grid.getChildAt(1).findViewById(R.id.grid_item_check)).performClick();
		picker.findViewById(R.id.confirm_button).performClick();
		// Hands the picker's result to the report screen under the request code it was started
		// with.
		MediaRun.returnResult(picker, report, pick.requestCode);
		String text = report.reportInput.getText().toString();
		assertEquals("西湖区文三路附近，由西向东，道路拥堵，【图片：1/9】", text);
		// photo_layout is the send bar measured above; clicking it sends the report.
		report.findViewById(R.id.photo_layout).performClick();
		// Sending is asynchronous; the screen finishing is the sign it is done.
		assertTrue(AppRun.idleUntil(report::isFinishing, 30000));
		assertEquals("路况信息发布成功,奖励5积分", ShadowToast.getTextOfLatestToast());
		// 我的积分 counts the points of both reports
		assertEquals(10, new WebServiceClient().queryScore(MyApp.areaCode, MyApp.branchCode, MyApp.userId));

		// Back on the map, the report is a marker at the place reported.
		realTimeTraffic map2 = Robolectric.buildActivity(realTimeTraffic.class, AppRun.nextStarted(report, 5000)).setup().get();
		moveTo(30.27, 120.15);
		// Only one report is expected: the earlier one on 南京路 lies outside the area around 30.27,
		// 120.15.
		assertTrue(AppRun.idleUntil(() -> map2.trafficList != null && map2.trafficList.size() == 1
				&& !map2.map.getMapScreenMarkers().isEmpty(), 10000));
		ShopItem shown = map2.trafficList.get(0);
		// ShopItem carries the latitude in getOriginalPrice and the longitude in getPrice.
		assertEquals(30.27, shown.getOriginalPrice(), 0.0001);
		assertEquals(120.15, shown.getPrice(), 0.0001);
		assertEquals(3, shown.getLevelIndex());
		assertEquals(username, shown.getName());
		assertEquals(text, shown.getExtra());
		// getUnit names the uploaded file; its bytes must equal the picked picture's bytes.
		assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), WritingCalls.uploaded(shown.getUnit())));
	}

	@Test
	public void aReportWhereTheGeocoderNamesNoCityKeepsItsWholeAddress() throws Exception {
		// a place in a municipality, where the geocoder names no city
		Address place = new Address(java.util.Locale.CHINA);
		place.setAddressLine(0, "上海市黄浦区南京东路");
		shadowOf(LocationManagerProxy.geocoder(RuntimeEnvironment.getApplication())).setFromLocation(Arrays.asList(place));
		realTimeTraffic map = openMap();
		// Unlike the first test there is no login; the zoom-in click's next intent is built
		// directly as the report screen.
		MyApp.autoLoadIntegral = true;
		map.findViewById(R.id.zoom_in_button).performClick();
		trafficReport report = Robolectric.buildActivity(trafficReport.class, AppRun.nextStarted(map, 5000)).setup().get();
		moveTo(31.23, 121.47);
		// Text is filled in asynchronously after the fix, so the test polls for it.
		assertTrue(AppRun.idleUntil(() -> report.reportInput.getText().toString().startsWith("上海市黄浦区南京东路附近"), 10000));
	}

	@Test
	public void aReportsDetailPlaysItsVoiceThroughRadioService() throws Exception {
		MediaRun.install();
		realTimeTraffic map = openMap();
		// Another listener's report with a voice clip, as trafficReport sends it.
		String voice = "http://127.0.0.1:" + server.port() + "/voice/report1.amr";
		server.on("/voice/report1.amr", form -> "#!AMR\n0123456789");
		// The seventh argument carries the voice URL where the other reports pass "0".
		assertNotNull(new WebServiceClient().insertRoadInfo("2001", "文三路", "120.15,30.27", "0", "01", "03", voice,
				"文三路，由西向东，道路拥堵，【语音：5″】", "听众小李", "13900000002", "li@example.com"));
		moveTo(30.27, 120.15);
		assertTrue(AppRun.idleUntil(() -> map.trafficList != null && map.trafficList.size() == 1
				&& !map.map.getMapScreenMarkers().isEmpty(), 10000));

		// The marker's info window opens the report's detail.
		View window = map.getInfoWindow(map.map.getMapScreenMarkers().get(0));
		window.findViewById(R.id.info_name).performClick();
		Intent open = AppRun.nextStarted(map, 5000);
		assertEquals(MoreTraffic.class.getName(), open.getComponent().getClassName());
		MoreTraffic detail = Robolectric.buildActivity(MoreTraffic.class, open).setup().get();
		assertEquals("文三路，由西向东，道路拥堵，【语音：5″】", ((TextView) detail.findViewById(R.id.traffic_title)).getText().toString());

		// Its voice clip plays through RadioService.
		detail.findViewById(R.id.traffic_voice_layout).performClick();
		Intent play;
		// Services are dequeued one by one until a RadioService intent appears; assertNotNull
		// fails the test if the queue runs out first.
		do {
			play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertNotNull(play);
		} while (!RadioService.class.getName().equals(play.getComponent().getClassName()));
		assertEquals(voice, play.getStringExtra("voice_url"));
	}

	@Test
	public void theListShowsTheReportsAroundThePosition() throws Exception {
		realTimeTraffic map = openMap();
		// One report at the test position and one far away; only the first should be listed.
		assertNotNull(new WebServiceClient().insertRoadInfo("2001", "文三路", "120.15,30.27", "0", "01", "03", "0",
				"文三路，由西向东，道路拥堵", "听众小李", "13900000002", "li@example.com"));
		assertNotNull(new WebServiceClient().insertRoadInfo("2002", "南京路", "121.47,31.23", "0", "01", "03", "0",
				"南京路，由东向西，道路畅通", "听众小张", "13900000003", "zhang@example.com"));
		// The map keeps the position the list is around.
		moveTo(30.27, 120.15);
		assertTrue(AppRun.idleUntil(() -> map.trafficList != null && !map.trafficList.isEmpty(), 10000));

		map.findViewById(R.id.refresh_button).performClick();
		Intent open = AppRun.nextStarted(map, 5000);
		showTraffic list = Robolectric.buildActivity(showTraffic.class, open).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.trafficList);
		// Rows are repopulated on each poll because the adapter fills after the list screen is
		// built.
		assertTrue(AppRun.idleUntil(() -> {
			shadowOf(rows).populateItems();
			return rows.getChildCount() > 0 && "文三路，由西向东，道路拥堵".equals(
					((TextView) rows.getChildAt(0).findViewById(R.id.trafficTitle)).getText().toString());
		}, 10000));
		// Exactly one row: the 南京路 report at 31.23, 121.47 is left out.
		assertEquals(1, rows.getAdapter().getCount());
	}

	@Test
	public void theReadOutSpeaksANewNearbyReportOnce() throws Exception {
		realTimeTraffic map = openMap();
		assertNotNull(new WebServiceClient().insertRoadInfo("2001", "文三路", "120.15,30.27", "0", "01", "03", "0",
				"文三路，由西向东，道路拥堵", "听众小李", "13900000002", "li@example.com"));
		moveTo(30.27, 120.15);
		assertTrue(AppRun.idleUntil(() -> map.trafficList != null && map.trafficList.size() == 1, 10000));
		// The position comes while the service says it has started (a controller's startCommand
		// would let the host finish that speech first).
		Intent service = readOutStarted(map);
		// Built and created here, but started below by calling onStartCommand directly.
		org.robolectric.android.controller.ServiceController<TrafficReportService> readOut =
				Robolectric.buildService(TrafficReportService.class, service).create();
		readOut.get().onStartCommand(service, 0, 1);
		moveTo(30.27, 120.15);
		// The report's text followed by 2001, the first argument passed to insertRoadInfo.
		String spoken = "文三路，由西向东，道路拥堵。由2001上报。";
		assertTrue(AppRun.idleUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
				&& shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().contains(spoken), 15000));
		// The next round finds it again and keeps quiet.
		int rounds = server.requests("/soap?RoadInfoQuery");
		assertTrue(AppRun.idleUntil(() -> server.requests("/soap?RoadInfoQuery") > rounds, 10000));
		// Result ignored: this only runs the loopers for 2 s more, so any second speech from that
		// round has time to land.
		AppRun.idleUntil(() -> false, 2000);
		java.util.List<String> said = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
		assertEquals(said.toString(), 1, java.util.Collections.frequency(said, spoken));
		readOut.destroy();
		// stopped, it no longer listens for outgoing calls
		for (android.content.BroadcastReceiver left : shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("android.intent.action.NEW_OUTGOING_CALL"))) {
			// The name-prefix match also catches nested receiver classes of the service.
			assertFalse(left.getClass().getName().startsWith(TrafficReportService.class.getName()));
		}
	}

	@Test
	public void theReadOutAsksForTheReportsWithin50MetresOfThePosition() throws Exception {
		// no report nearby; the service's boxes are kept
		java.util.List<java.util.Map<String, String>> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
		server.onSoap("RoadInfoQuery", form -> {
			asked.add(form);
			// Answers OK with an empty list, so no report is found and every query form stays in
			// asked.
			return "<QueryOut><OK>1</OK><List></List></QueryOut>";
		});
		org.robolectric.android.controller.ServiceController<TrafficReportService> readOut =
				Robolectric.buildService(TrafficReportService.class).create();
		// Started with a plain explicit intent, without the map or its button.
		readOut.get().onStartCommand(new Intent(RuntimeEnvironment.getApplication(), TrafficReportService.class), 0, 1);
		moveTo(30.27, 120.15);
		assertTrue(AppRun.idleUntil(() -> !asked.isEmpty(), 10000));
		// 50 m either way: 0.00045 degrees of latitude, 0.00052 of longitude at 30.27 degrees north
		java.util.Map<String, String> box = asked.get(0);
		// Worked values: latitude 30.26955 to 30.27045, longitude 120.14948 to 120.15052.
		assertEquals(30.27 - 0.00045, Double.parseDouble(box.get("latYM")), 0.00001);
		assertEquals(30.27 + 0.00045, Double.parseDouble(box.get("latYL")), 0.00001);
		assertEquals(120.15 - 0.00052, Double.parseDouble(box.get("lngXM")), 0.00001);
		assertEquals(120.15 + 0.00052, Double.parseDouble(box.get("LngXL")), 0.00001);

		// Half a minute on, the phone is about a kilometre further; the round's wait is cut short.
		Location later = new Location(LocationManager.NETWORK_PROVIDER);
		later.setLatitude(30.28);
		later.setLongitude(120.16);
		later.setTime(System.currentTimeMillis() + 30000);
		// The elapsed-realtime nanos are set to 30 s as well (30 000 000 000 ns), matching the
		// wall time moved 30000 ms ahead.
		later.setElapsedRealtimeNanos(30000000000L);
		shadowOf(locationManager()).simulateLocation(later);
		// MyApp.longitude reading 30.28 shows the service has taken in the new fix.
		assertTrue(AppRun.idleUntil(() -> MyApp.longitude == 30.28, 5000));
		// The private reportThread is read by reflection and interrupted so that its wait ends and
		// the next round comes within the 10 s below.
		java.lang.reflect.Field thread = TrafficReportService.class.getDeclaredField("reportThread");
		thread.setAccessible(true);
		((Thread) thread.get(readOut.get())).interrupt();
		assertTrue(AppRun.idleUntil(() -> asked.size() > 1, 10000));
		// the next round asks around the new position
		box = asked.get(1);
		// New bounds worked out: the lower latitude is 30.27955 and the upper longitude is
		// 120.16052.
		assertEquals(30.28 - 0.00045, Double.parseDouble(box.get("latYM")), 0.00001);
		assertEquals(120.16 + 0.00052, Double.parseDouble(box.get("LngXL")), 0.00001);
		readOut.destroy();
	}
}
