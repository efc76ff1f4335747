package com.galrazo.cn.weibo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.galrazo.cn.weibologin.PasswordCipher;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.CoreService;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.RadioStation;
import com.galrazo.radio.SplashScreenStart;

import java.util.List;

import weibo4android.Status;

/**
 * The start of the writing jobs: an account saved at an earlier login, the splash, the main
 * screen and the core service, which signs the saved account in again.
 */
final class WritingRun {

	private WritingRun() {
	}

	/** Saves the account as the login screen does after a login with it. */
	static void saveLogin(String account, String password) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("weibo_user_info", 0).edit().putInt("tag", 1)
				.putString("userName0", account).putString("passWord0", new PasswordCipher().encrypt(password, "national"))
				.putInt("loginWay0", 1).commit();
	}

	/** From the start to the main screen, signed in with the saved account. */
	static RadioStation start() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE).edit()
				.putInt("server", 1).commit();
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		Intent main = AppRun.nextStarted(splash, 60000);
		assertNotNull(main);
		RadioStation station = Robolectric.buildActivity(RadioStation.class, main).setup().get();
		Robolectric.buildService(CoreService.class).create();
		assertTrue(AppRun.idleUntil(() -> MyApp.autoLoadIntegral, 60000));
		return station;
	}

	static void type(android.app.Activity activity, int id, String text) {
		EditText edit = (EditText) activity.findViewById(id);
		edit.setText(text);
		edit.setSelection(edit.length());
	}

	/** The posts of my own timeline, as the timeline reads them (newest first). */
	static List<Status> myTimeline() {
		return new HttpTask().getWiresPaged(RuntimeEnvironment.getApplication(), 3, 20, 0, MyApp.userId,
				MyApp.loginName, 0, 0);
	}

	/** The token of another listener, signed in with the app's client. */
	static String tokenOf(String account, String password) {
		return new HttpTask().getAuthToken(account, password, 1).getTitle();
	}

	/** A post that another listener wrote earlier, with the app's client; its id. */
	static long postOf(String token, String username, String text) {
		HttpTask client = new HttpTask();
		assertTrue(client.createWirePost(RuntimeEnvironment.getApplication(), text, 0, 0, token, "", 0, "", 0, "",
				MyApp.currentProgram.getCode()).getEnabled());
		return client.getWiresPaged(RuntimeEnvironment.getApplication(), 3, 1, 0, username, token, 0, 0).get(0).getId();
	}

	/** The comments on a post, newest first, as the post's page reads them. */
	static List<Status> commentsOn(long postId) {
		return new HttpTask().getCommentsByGuidPaged(RuntimeEnvironment.getApplication(), String.valueOf(postId),
				MyApp.userId, 20, 0, MyApp.loginName);
	}
}
