package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.galrazo.cn.model.Notification2;
import com.galrazo.cn.weibologin.WeiBoLogin;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;
import com.galrazo.radio.RadioStation;
import com.galrazo.radio.SplashScreenStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountCalls;
import standin.StandInServer;

/**
 * The detail of another user, opened from the header of their page: the intro they wrote on their
 * own home page shows there.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailInfoTest {

	private StandInServer server;
	private String host;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
		AccountCalls accounts = AccountCalls.of(server);
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
		accounts.addAccount("听众小张", "secret1", "13700000002", "zhang@example.com");
		host = accounts.addAccount("主持人小李", "secret2", "13700000001", "li@example.com");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A login through the login screen, which then opens the given screen. */
	private static WeiBoLogin logIn(Activity from, String phone, String password, Class<?> next) throws Exception {
		Intent login = new Intent(from, WeiBoLogin.class);
		Bundle bundle = new Bundle();
		bundle.putInt("weibo_type", 1);
		login.putExtra("Bundle", bundle);
		login.putExtra("deterClass", next);
		WeiBoLogin screen = Robolectric.buildActivity(WeiBoLogin.class, login).setup().get();
		((EditText) screen.findViewById(R.id.account_input)).setText(phone);
		((EditText) screen.findViewById(R.id.password_input)).setText(password);
		screen.findViewById(R.id.login_button).performClick();
		return screen;
	}

	/** The next started screen of that class; others started before it are passed over. */
	private static Intent started(Activity from, Class<?> screen) throws Exception {
		Intent next;
		while ((next = AppRun.nextStarted(from, 20000)) != null) {
			if (screen.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		throw new AssertionError(screen.getName() + " not started");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theHeaderOfAUsersPageOpensTheirDetailWithTheirIntro() throws Exception {
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		RadioStation station = Robolectric.buildActivity(RadioStation.class, started(splash, RadioStation.class))
				.setup().get();

		MyHomePage hostHome = Robolectric.buildActivity(MyHomePage.class,
				started(logIn(station, "13700000001", "secret2", MyHomePage.class), MyHomePage.class)).setup().get();
		hostHome.findViewById(R.id.introItem).performClick();
		EditPage editor = Robolectric.buildActivity(EditPage.class, started(hostHome, EditPage.class)).setup().get();
		((EditText) editor.findViewById(R.id.edit_text)).setText("每天早上主持交通台");
		editor.findViewById(R.id.save_button).performClick();
		assertTrue(AppRun.idleUntil(() -> "每天早上主持交通台".equals(text(hostHome, R.id.introView)), 15000));

		WeiBoLogin login = logIn(station, "13700000002", "secret1", RadioStation.class);
		assertTrue(AppRun.idleUntil(login::isFinishing, 20000));
		Intent intent = new Intent(station, PersonHome.class);
		Bundle bundle = new Bundle();
		bundle.putInt("weibo_type", 1);
		bundle.putSerializable("Owner", new Notification2(0, host, "主持人小李", "", false, 0, 0));
		intent.putExtra("Bundle", bundle);
		PersonHome page = Robolectric.buildActivity(PersonHome.class, intent).setup().get();
		page.findViewById(R.id.nicknameText).performClick();

		PersonDetailInfo detail = Robolectric.buildActivity(PersonDetailInfo.class,
				started(page, PersonDetailInfo.class)).setup().get();
		assertEquals("主持人小李", text(detail, R.id.nameView));
		assertTrue(AppRun.idleUntil(() -> "每天早上主持交通台".equals(text(detail, R.id.descriptionView)), 15000));
	}
}
