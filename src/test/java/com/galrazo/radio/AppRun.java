package com.galrazo.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;

import standin.StandInServer;

/**
 * Runs the app as its host does here: the stand-in server on the port that the settings name, the
 * host's clock at the wall clock, the state of a new process, and the main looper turned until a
 * screen starts the next one.
 */
public final class AppRun {

	/** The port of the server addresses in res/values/strings.xml. */
	public static final int PORT = 18723;

	private AppRun() {
	}

	public static StandInServer startServer() throws Exception {
		// Must run before any activity is built, since starting an embedded section asks the
		// sandbox question.
		hostEmbeddedActivities();
		hostDevice(org.robolectric.RuntimeEnvironment.getApplication());
		// the host's clock (Robolectric's, which Time.setToNow reads) starts at 1970; a device's is the wall clock
		android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		return StandInServer.start(PORT);
	}

	/**
	 * What a device has and the host leaves empty: the running task, whose top activity is the
	 * activity last resumed (an embedded section counts as its group), its external storage mounted,
	 * and the media player's knowledge of the ring that PushNotifier copies to storage and plays for a
	 * notice (a short tone).
	 */
	static void hostDevice(android.app.Application app) {
		app.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				// Embedded sections have a parent and are skipped, so the task's top activity
				// stays their group.
				if (activity.getParent() == null) {
					android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
					task.topActivity = activity.getComponentName();
					// The task list is replaced on every resume, holding a single task whose top
					// is the last activity resumed.
					shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
							.setTasks(java.util.Collections.singletonList(task));
				}
			}

			public void onActivityCreated(Activity activity, android.os.Bundle state) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
				android.os.Environment.getExternalStorageDirectory() + "/ICR/RadioStation/ring/notify.mp3"),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/**
	 * Lets the host start embedded activities (RadioStation's sections, NewRadioMain's pages) as a
	 * device does: Android 15 first asks whether such an activity belongs to the SDK sandbox, through
	 * the system context's package manager, which Robolectric leaves unset and cannot answer. The
	 * host turns that feature flag off, so the question is not asked; every other flag keeps its value.
	 */
	public static void hostEmbeddedActivities() throws Exception {
		Field field = com.android.sdksandbox.flags.Flags.class.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		final Object flags = field.get(null);
		// Already wrapped, or nothing to wrap: returning keeps repeated calls from nesting
		// proxies.
		if (flags == null || java.lang.reflect.Proxy.isProxyClass(flags.getClass())) {
			return;
		}
		field.set(null, java.lang.reflect.Proxy.newProxyInstance(flags.getClass().getClassLoader(),
				new Class<?>[] { com.android.sdksandbox.flags.FeatureFlags.class },
				(proxy, method, args) -> "sandboxActivitySdkBasedContext".equals(method.getName())
						? Boolean.FALSE : method.invoke(flags, args)));
	}

	/** Clears the static state that a run leaves behind, as a new process of the app would have. */
	public static void newProcess() throws Exception {
		// Each static goes back to its value in a fresh process. A static added to MyApp that a
		// run changes must be reset here too, or it leaks into the next test.
		MyApp.currentProgram = null;
		MyApp.userStations = null;
		MyApp.stationViews = null;
		MyApp.stationCategories = null;
		MyApp.programItems = null;
		MyApp.voteIds = null;
		MyApp.muted = false;
		MyApp.loginChecked = false;
		MyApp.loggedIn = false;
		MyApp.autoLoadIntegral = false;
		MyApp.recording = false;
		MyApp.latitude = -1;
		MyApp.longitude = -1;
		com.galrazo.cn.weibo.ImageCache.instance = null;
		Field instance = ProgramSyncManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The singleton is cleared by reflection, so the next access builds a new
		// ProgramSyncManager.
		instance.set(null, null);
	}

	/**
	 * From the start to the main screen, signed in with an account saved at an earlier login: the
	 * splash, then the core service, which signs the saved account in again. The main screen's intent.
	 */
	public static Intent signedInStart(String account, String password) throws Exception {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		app.getSharedPreferences("SplashScreen", android.content.Context.MODE_PRIVATE).edit().putInt("server", 1).commit();
		// The saved login, stored encrypted as the login screen stores it, which the core service
		// signs in again.
		app.getSharedPreferences("weibo_user_info", 0).edit().putInt("tag", 1).putString("userName0", account)
				.putString("passWord0", new com.galrazo.cn.weibologin.PasswordCipher().encrypt(password, "national")).commit();
		SplashScreenStart splash = org.robolectric.Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		Intent main = nextStarted(splash, 60000);
		// This assumes the next started service is the core service that the splash started.
		// Robolectric does not run it, so it is created here.
		org.robolectric.Robolectric.buildService(CoreService.class, shadowOf(app).getNextStartedService()).create();
		// autoLoadIntegral turns true once the saved account is signed in again.
		if (!idleUntil(() -> MyApp.autoLoadIntegral, 60000)) {
			throw new AssertionError("the saved login was not signed in again");
		}
		return main;
	}

	/** Opens the main screen's more section and the screen that one of its rows starts. */
	public static <T extends Activity> T openMoreRow(Intent main, int row, Class<T> screen) throws Exception {
		RadioStation station = org.robolectric.Robolectric.buildActivity(RadioStation.class, main).setup().get();
		station.findViewById(R.id.tab_more).performClick();
		Activity more = station.getLocalActivityManager().getCurrentActivity();
		more.findViewById(row).performClick();
		return org.robolectric.Robolectric.buildActivity(screen, nextStarted(more, 2000)).setup().get();
	}

	/** Turns the main looper until the condition holds, for at most the given time. */
	public static boolean idleUntil(java.util.function.BooleanSupplier condition, long millis)
			throws InterruptedException {
		// Timed by the wall clock, not Robolectric's, because the server and the app's background
		// threads run in real time.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Runs queued main-looper work before each check, so results posted from background
			// threads are delivered.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			// Gives background threads time between checks.
			Thread.sleep(20);
		}
		// Reached only on timeout; a zero or negative time never checks the condition.
		return false;
	}

	/** The activity that this one started next, waiting for it while the looper turns. */
	public static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
		final Intent[] next = new Intent[1];
		// The lambda assigns through the array because locals it captures must be effectively
		// final. It stays null on timeout.
		idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
		return next[0];
	}

	/** A new process of the app with the stand-in server running and the splash set to use it: the server. */
	public static StandInServer newRun() throws Exception {
		newProcess();
		StandInServer server = startServer();
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen",
				android.content.Context.MODE_PRIVATE).edit().putInt("server", 1).commit();
		return server;
	}

	/** From the start to the main screen: the splash, and the main screen's intent that it builds. */
	public static Intent start() throws Exception {
		return nextStarted(org.robolectric.Robolectric.buildActivity(SplashScreenStart.class).setup().get(), 20000);
	}

	/**
	 * The start, the main screen, and the login screen as a login-gated place of it opens it: the
	 * place's bundle and the screen to go to after the login.
	 */
	public static com.galrazo.cn.weibologin.WeiBoLogin openLogin(android.os.Bundle bundle, Class<?> after)
			throws Exception {
		RadioStation station = org.robolectric.Robolectric.buildActivity(RadioStation.class, start()).setup().get();
		Intent login = new Intent(station, com.galrazo.cn.weibologin.WeiBoLogin.class);
		login.putExtra("Bundle", bundle);
		login.putExtra("deterClass", after);
		return org.robolectric.Robolectric.buildActivity(com.galrazo.cn.weibologin.WeiBoLogin.class, login).setup().get();
	}
}
