package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.Spinner;

import com.galrazo.radio.AppRun;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The city picker of the profile, as the profile page opens it with the current place: the
 * province and city database that ships with the app, the current place preselected, and the
 * place picked sent back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CitySelectionTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppRun.newRun();
		assertNotNull(AppRun.start());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theCurrentPlaceIsPreselectedAndThePickedOneIsSentBack() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CitySelection.class);
		open.putExtra("location", "吉林 长春");
		CitySelection picker = Robolectric.buildActivity(CitySelection.class, open).setup().get();
		Spinner provinces = (Spinner) picker.findViewById(R.id.province_spinner);
		Spinner cities = (Spinner) picker.findViewById(R.id.city_spinner);
		AppRun.idleUntil(() -> cities.getAdapter() != null, 2000);
		assertEquals("吉林", provinces.getSelectedItem());
		assertEquals("长春", cities.getSelectedItem());

		provinces.setSelection(((android.widget.ArrayAdapter<String>) provinces.getAdapter()).getPosition("辽宁"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		cities.setSelection(((android.widget.ArrayAdapter<String>) cities.getAdapter()).getPosition("大连"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		picker.findViewById(R.id.confirm_button).performClick();

		assertTrue(picker.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(MyApp.actionChangeFinish, last.getAction());
		assertEquals("辽宁 大连", last.getStringExtra("content"));
	}

	@Test
	public void aCityListThatCannotBeCopiedClosesThePicker() throws Exception {
		// A file holds the name of the database folder, so the city list cannot be copied there.
		File folder = new File(Environment.getExternalStorageDirectory(), "ICR/RadioStation");
		folder.mkdirs();
		assertTrue(new File(folder, "db").createNewFile());
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CitySelection.class);
		open.putExtra("location", "吉林 长春");
		CitySelection picker = Robolectric.buildActivity(CitySelection.class, open).create().get();

		assertTrue(picker.isFinishing());
	}
}
