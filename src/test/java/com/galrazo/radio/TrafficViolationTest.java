/*
 * Opens the traffic violation query through the discover screen and checks the result text for a
 * car with violations, a car without, an unreachable server, an empty field and an unregistered
 * car. It also counts the SOAP TrafficQuery requests that the StandInServer receives. Each test
 * fills the four form fields through fill and reads the outcome through resultAfterQuery.
 */
package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.galrazo.cn.discover.TrafficViolation;

import standin.StandInServer;

/** The violation query of the discover section: the form, the SOAP TrafficQuery, the result text. */
@RunWith(RobolectricTestRunner.class)
public class TrafficViolationTest {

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

	private TrafficViolation openQuery() throws Exception {
		// The query screen is reached as a user would reach it: the discover screen, then its item
		// at index 1, whose intent builds the activity.
		FoundMain found = FoundMainTest.openDiscover();
		Intent intent = FoundMainTest.clickItem(found, 1);
		return Robolectric.buildActivity(TrafficViolation.class, intent).setup().get();
	}

	/** Fills the form in the order of its fields: plate, engine, frame number, city. */
	private static void fill(TrafficViolation query, String plate, String engine, String vin, String city) {
		((EditText) query.findViewById(R.id.cityInput)).setText(plate);
		((EditText) query.findViewById(R.id.plateInput)).setText(engine);
		((EditText) query.findViewById(R.id.engineInput)).setText(vin);
		((EditText) query.findViewById(R.id.vinInput)).setText(city);
	}

	/**
	 * Clicks the query button and waits up to 20000 ms for the result text to differ from before.
	 * The outcome of the wait is not checked, so a timeout returns the unchanged text and the
	 * caller's assert fails on it.
	 */
	private static String resultAfterQuery(TrafficViolation query, String before) throws InterruptedException {
		TextView result = (TextView) query.findViewById(R.id.resultText);
		query.findViewById(R.id.queryButton).performClick();
		AppRun.idleUntil(() -> !result.getText().toString().equals(before), 20000);
		return result.getText().toString();
	}

	@Test
	public void aQueryShowsTheServersRecordOfThatCar() throws Exception {
		TrafficViolation query = openQuery();
		fill(query, "京A12345", "E778899", "LSV123456", "北京");
		String text = resultAfterQuery(query, "");
		assertTrue(text, text.startsWith("时间：2026-11-02 08:15\n地点：长安街东单路口\n违章行为：不按导向车道行驶\n"));
		assertTrue(text, text.contains("扣分：2\n罚款：100\n"));
		// Each query sends exactly one SOAP request.
		assertEquals(1, server.requests("/soap?TrafficQuery"));

		// then a car with a clean record: none of the other car's shows
		fill(query, "沪B67890", "E112233", "LSV654321", "上海");
		// Passing the first car's text as before makes the wait end only when the new answer
		// replaces it.
		assertEquals("暂无违章记录", resultAfterQuery(query, text));
	}

	@Test
	public void aQueryWithoutTheServerSaysTheNetworkFailed() throws Exception {
		TrafficViolation query = openQuery();
		fill(query, "京A12345", "E778899", "LSV123456", "北京");
		// The server is stopped after the form is filled, so only the query itself finds no
		// server.
		server.stop();
		assertEquals("网络连接异常，请检查网络设置", resultAfterQuery(query, ""));
		server = AppRun.startServer();
	}

	@Test
	public void anEmptyFieldIsRefusedWithoutAQuery() throws Exception {
		TrafficViolation query = openQuery();
		fill(query, "京A12345", "", "LSV123456", "北京");
		// An empty second field is rejected on the click itself, so no wait is needed and the
		// server counts no request.
		query.findViewById(R.id.queryButton).performClick();
		assertEquals("请输入发动机号", ((TextView) query.findViewById(R.id.resultText)).getText().toString());
		assertEquals(0, server.requests("/soap?TrafficQuery"));
	}

	@Test
	public void aCarThatIsNotRegisteredSoGetsTheVehicleMessage() throws Exception {
		TrafficViolation query = openQuery();
		// The server treats the second value E000000 as a car it does not know.
		fill(query, "京A12345", "E000000", "LSV123456", "北京");
		assertEquals("车辆信息错误,请确认输入的信息正确", resultAfterQuery(query, ""));
	}
}
