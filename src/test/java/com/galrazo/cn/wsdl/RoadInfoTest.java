package com.galrazo.cn.wsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galrazo.cn.database.ShopItem;
import com.galrazo.cn.model2.LimitSettings;
import com.galrazo.radio.AppRun;

import java.util.List;

import standin.StandInServer;

/**
 * The SOAP calls of the road reports that the report screen, the map, the list and the read-out
 * rest on: a report is sent as "longitude,latitude" and comes back, with its text, reporter and
 * media, only in a query box around it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadInfoTest {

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
	public void aSentReportComesBackOnlyInABoxAroundIt() {
		LimitSettings sent = new WebServiceClient().insertRoadInfo("13800000001", "东三环国贸桥附近",
				"116.461,39.909", "/img/r1.jpg", "02", "03", "/voice/r1.amr", "国贸桥附近，由西向东，拥堵",
				"13800000001", "交通台", "13800000001");
		assertTrue(sent.getEnabled());

		List<ShopItem> near = new RoadInfoQuery().queryRoadInfo("116.4", "116.5", "39.8", "39.95");
		assertEquals(1, near.size());
		ShopItem report = near.get(0);
		assertEquals("国贸桥附近，由西向东，拥堵", report.getExtra());
		assertEquals("13800000001", report.getShortLabel());
		assertEquals(39.909, report.getOriginalPrice(), 1e-9);
		assertEquals(116.461, report.getPrice(), 1e-9);
		assertEquals("/img/r1.jpg", report.getUnit());
		assertEquals("/voice/r1.amr", report.getUrl());

		assertEquals(0, new RoadInfoQuery().queryRoadInfo("121.4", "121.5", "31.2", "31.3").size());
	}
}
