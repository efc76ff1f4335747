package com.galrazo.cn.weibo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.galrazo.cn.weibologin.PasswordCipher;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.CoreService;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.RadioStation;
import com.galrazo.radio.SplashScreenStart;

import java.util.List;

import standin.AccountCalls;
import standin.StandInServer;
import standin.TimelineCalls;
import weibo4android.Status;

/**
 * The start of the writing jobs: an account saved at an earlier login, the splash, the main
 * screen and the core service, which signs the saved account in again.
 */
public final class WritingRun {

	/**
	 * Only static helpers; the class is never instantiated.
	 */
	private WritingRun() {
	}

	/** Saves the account as the login screen does after a login with it. */
	static void saveLogin(String account, String password) throws Exception {
		// Mode 0 is MODE_PRIVATE. The key names and the cipher key "national" must match what the
		// app reads back: WeiBoLoginTest decrypts passWord0 with the same key.
		RuntimeEnvironment.getApplication().getSharedPreferences("weibo_user_info", 0).edit().putInt("tag", 1)
				.putString("userName0", account).putString("passWord0", new PasswordCipher().encrypt(password, "national"))
				.putInt("loginWay0", 1).commit();
	}

	/** From the start to the main screen, signed in with the saved account. */
	public static RadioStation start() throws Exception {
		// Written before the splash is built, so the splash already sees server 1 when it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE).edit()
				.putInt("server", 1).commit();
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		// Waits up to 60 s for the splash to start the next screen; null means nothing started in
		// that time.
		Intent main = AppRun.nextStarted(splash, 60000);
		assertNotNull(main);
		RadioStation station = Robolectric.buildActivity(RadioStation.class, main).setup().get();
		// The service is created after the main screen. Its sign-in with the saved account is what
		// sets MyApp.autoLoadIntegral, so saveLogin must run before start().
		Robolectric.buildService(CoreService.class).create();
		assertTrue(AppRun.idleUntil(() -> MyApp.autoLoadIntegral, 60000));
		return station;
	}

	/**
	 * Two listeners: 听众小王 (13900000001, secret1), whose login is saved, follows 主持人小李
	 * (13900000002, secret2). The username of 主持人小李.
	 */
	public static String following(StandInServer server) throws Exception {
		AccountCalls accounts = AccountCalls.of(server);
		String me = accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		String host = accounts.addAccount("主持人小李", "secret2", "13900000002", "li@example.com");
		TimelineCalls.of(server).follow(me, host);
		// Saves the listener's phone and password, so a later start() signs in as 听众小王.
		saveLogin("13900000001", "secret1");
		return host;
	}

	/** The weibo section of the main screen: the first row of the timeline of whom I follow, once shown. */
	public static View firstPost(RadioStation station) throws Exception {
		station.findViewById(R.id.tab_weibo).performClick();
		// The tab's child activity is keyed by String.valueOf of the tab id, and it exists only
		// after the click above.
		ActivityGroup weibo = (ActivityGroup) station.getLocalActivityManager().getActivity(String.valueOf(R.id.tab_weibo));
		weibo.findViewById(R.id.tab_my_weibo).performClick();
		ListView list = (ListView) weibo.getLocalActivityManager().getActivity(String.valueOf(R.id.tab_my_weibo))
				.findViewById(R.id.weibo_list_view);
		// The adapter fills asynchronously, so this waits up to 20 s for at least one row.
		assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
		// Passing a null convertView builds a fresh view for row 0 from the adapter.
		return list.getAdapter().getView(0, null, list);
	}

	/** The page of the timeline's first post, as its comment button opens it. */
	public static WeiBoInterface openFirstPost(RadioStation station) throws Exception {
		firstPost(station).findViewById(R.id.comment_layout).performClick();
		return Robolectric.buildActivity(WeiBoInterface.class, AppRun.nextStarted(station, 5000)).setup().get();
	}

	static void type(android.app.Activity activity, int id, String text) {
		EditText edit = (EditText) activity.findViewById(id);
		edit.setText(text);
		// Moves the cursor to the end, as after real typing.
		edit.setSelection(edit.length());
	}

	/** The posts of my own timeline, as the timeline reads them (newest first). */
	static List<Status> myTimeline() {
		// Reads MyApp.userId and MyApp.loginName, so it gives the signed-in user's timeline only
		// after start().
		return new HttpTask().getWiresPaged(RuntimeEnvironment.getApplication(), 3, 20, 0, MyApp.userId,
				MyApp.loginName, 0, 0);
	}

	/** The comments on a post, newest first, as the post's page reads them. */
	static List<Status> commentsOn(long postId) {
		return new HttpTask().getCommentsByGuidPaged(RuntimeEnvironment.getApplication(), String.valueOf(postId),
				MyApp.userId, 20, 0, MyApp.loginName);
	}
}
