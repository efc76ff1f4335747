/*
 * Runs the app's startup screen: it sets up statistics, crash reporting and push, then shows a
 * cached ad image or a default background. When the app already holds ready data and user
 * stations, it goes straight to RadioStation and CoreService. Otherwise StartupTask clears the
 * shared MyApp collections and calls ProgramSyncManager.sync off the main thread. Its result then
 * opens the main screen, after a version check, or starts another task that waits 2 seconds before
 * retrying. On a first launch in the guide area code, a swipeable guide is shown, and results are
 * held in startState until it equals 3.
 */
package com.galrazo.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.galrazo.cn.util.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.io.File;
import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 *　开机引导页
 * 
 */
public class SplashScreenStart extends Activity implements
		GestureDetector.OnGestureListener {
	/**
	 * Values used by serverState and startState; STATE_READY in the preferences means the guide
	 * pages were already set up once.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_PENDING = 2;

	MyViewFlipper viewFlipper;
	/**
	 * Loaded from the "SplashScreen" preferences key "server" in onPreExecute; stays 0
	 * (STATE_NONE) when those preferences are empty.
	 */
	private int serverState;
	RelativeLayout splashLayout;
	private ImageView splashImage;
	private MyApp app;
	private ProgramSyncManager serverChecker;
	private Handler handler;
	private MyBroadCastReceiver receiver;
	// 设置手势滑动
	private GestureDetector gestureDetector;
	/**
	 * In the guide case, handleResult stores the first sync result (0 or 1) here and acts on a
	 * result only when this holds 3.
	 */
	int startState = STATE_PENDING;
	/**
	 * Cleared after the first failure, so the failure toast shows once and each later task sleeps
	 * 2 seconds before syncing.
	 */
	boolean firstAttempt = true;
	private PhotoViewAttacher photoAttacher;
	private int screenWidth = 0;
	/**
	 * Area code is read when the activity object is built, before onCreate runs hideLogoIfDefault;
	 * the ad path is external storage + /ICR/RadioStation/ImageCacheData/AD/<code>/AD.jpg.
	 */
	private String adCacheSubPath = "/ICR/RadioStation/ImageCacheData/AD/"
			+ MyApp.getAreaCode();
	private String externalStorageRoot = Environment
			.getExternalStorageDirectory().toString();
	private String adDirPath = externalStorageRoot + adCacheSubPath + "/";
	private String adFilePath = adDirPath + "AD.jpg";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen_start);

		// MTA部分
		StatConfig.setDebugEnable(false);
		StatConfig.setAutoExceptionCaught(true);
		StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT);
		StatConfig.setEnableSmartReporting(true);
		// Session timeout of 30 * 1000 = 30000 ms.
		StatConfig.setSessionTimoutMillis(30 * 1000);
		String mtaKey = getResources().getString(R.string.mta_app_key);
		// A start failure is only logged; startup carries on without statistics.
		try {
			StatService.startStatService(this, mtaKey, "1.6.2");
		} catch (Exception e) {
			Logger.error("MTA start failed.");
			Logger.error(e.getMessage().toString());
		}

		// Bugly异常捕获部分
		String buglyKey = getResources().getString(R.string.bugly_app_id);

		final boolean DEBUG = false;
		CrashReport.initCrashReport(getApplicationContext(), buglyKey, DEBUG);

		// The attacher and screenWidth must be set before loadAdImage, which sets the attacher's
		// scale from the width.
		splashImage = (ImageView) findViewById(R.id.splash_image);
		photoAttacher = new PhotoViewAttacher(splashImage);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		// Also fills MyApp.areaCode with the default when null, which later guide checks in
		// StartupTask compare against.
		hideLogoIfDefault();
		loadAdImage();

		app = (MyApp) getApplication();
		if (app == null) {
			app = new MyApp();
			app.onCreate();
		}
		app.loadResourceStrings();
		// 推送SDK初始化
		PushManager.getInstance().initialize(getApplicationContext());

		// Fast path for an already-loaded app: no sync task runs and no receiver is registered.
		if ((app != null) && app.getDataReady() && (MyApp.userStations != null)) {
			if (!MyApp.muted) {
				Intent httpIntent = new Intent(this, CoreService.class);
				startService(httpIntent);
				startActivity(new Intent(this, RadioStation.class));
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "请使用新版！",
						Toast.LENGTH_LONG).show();
			}
		} else {
			// Created on the main thread and handed to ProgramSyncManager in initData.
			handler = new Handler();
			// 注册广播
			registerBroadcast();

			// Must be set before the task runs, because onPreExecute makes this layout visible.
			splashLayout = (RelativeLayout) findViewById(R.id.splash_layout);
			StartupTask task = new StartupTask();
			task.execute();
		}
	}

	/**
	 * Lets another screen close the splash by broadcasting MyApp.actionFinish; onDestroy
	 * unregisters it.
	 */
	public void registerBroadcast() {
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionFinish);
		registerReceiver(receiver, filter);

	}

	public class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(MyApp.actionFinish)) {
				finish();
			}
		}

	}

	/**
	 * 提供自定义扫视的引导界面
	 */
	private void setupAdFlipper() {
		// Adds four pages in order: three image pages, then the inflated last page with the start
		// button; onFling treats child index 3 as that last page.
		viewFlipper = (MyViewFlipper) findViewById(R.id.guide_flipper);
		viewFlipper.setVisibility(View.VISIBLE);
		ImageView ad_view1 = new ImageView(this);
		ad_view1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		ad_view1.setBackgroundResource(R.drawable.guide_page_one);
		ImageView ad_view2 = new ImageView(this);
		ad_view2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		ad_view2.setBackgroundResource(R.drawable.guide_page_two);
		ImageView ad_view3 = new ImageView(this);
		ad_view3.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		ad_view3.setBackgroundResource(R.drawable.guide_page_three);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View baseView = inflater.inflate(R.layout.guide_last_page, null);

		// 为启动按钮设置点击监听
		LinearLayout openBtn = (LinearLayout) baseView
				.findViewById(R.id.guide_start_button);
		openBtn.setOnClickListener(new SplashClickListener(this));

		viewFlipper.addView(ad_view1);
		viewFlipper.addView(ad_view2);
		viewFlipper.addView(ad_view3);
		viewFlipper.addView(baseView);
	}

	/**
	 * Empties the static MyApp lists so the sync refills them from scratch; any sync result other
	 * than 1 (for example 2) becomes 0.
	 */
	private synchronized int initData() {
		int result = 1;

		// 清理参数即重置参数值
		if (MyApp.stationViews != null) {
			MyApp.stationViews.clear();
		}
		if (MyApp.imageBitmaps != null) {
			MyApp.imageBitmaps.clear();
		}
		if (MyApp.programItems != null) {
			MyApp.programItems.clear();
		}
		if (MyApp.userStations != null) {
			MyApp.userStations.clear();
		}
		if (MyApp.voteIds != null) {
			MyApp.voteIds.clear();
		}

		serverChecker = ProgramSyncManager
				.getInstance(getApplicationContext(), handler);
		Logger.debug("0000000000000000000000");
		int serverResult = serverChecker.sync(false);
		result = serverResult == 1 ? 1 : 0;
		return result;
	}

	/**
	 * Reads the first tag of the current program as update data (avatar as info, id as version
	 * code, name as version name, title as file name) and runs VersionUpdateChecker. If an update
	 * is under way, it hides the splash and stays. Otherwise, and also when no tag exists, it
	 * marks data ready, starts CoreService, opens RadioStation and finishes.
	 */
	final void openMainActivity() {
		String tempInfo = null;
		if (MyApp.currentProgram != null &&
				MyApp.currentProgram.getTags() != null &&
				!MyApp.currentProgram.getTags().isEmpty() &&
				MyApp.currentProgram.getTags().get(0) != null) {

			tempInfo = MyApp.currentProgram.getTags().get(0).getAvatar();
			int versionCode = MyApp.currentProgram.getTags().get(0).getId();
			String versionName = MyApp.currentProgram.getTags().get(0).getName();
			String appFileName = MyApp.currentProgram.getTags().get(0).getTitle();
			// 检查客户端自身是否需要更新
			VersionUpdateChecker vuc = new VersionUpdateChecker(app, appFileName,
					versionCode, versionName, tempInfo, this,
					new BackKeyListener());
			boolean bClientUpdated = vuc.checkAndPromptUpdate();
			if (bClientUpdated) {
				// 升级正在进行，本界面暂不关闭
				splashLayout.setVisibility(View.GONE);
			} else {
				if (app != null) {
					app.setDataReady(true);
				}
				Intent httpIntent = new Intent(SplashScreenStart.this,
						CoreService.class);
				startService(httpIntent);
				Intent targetIntent = new Intent(SplashScreenStart.this,
						RadioStation.class);
				startActivity(targetIntent);
				finish();
			}
		}else{
			if (app != null) {
				app.setDataReady(true);
			}
			Intent httpIntent = new Intent(SplashScreenStart.this,
					CoreService.class);
			startService(httpIntent);
			Intent targetIntent = new Intent(SplashScreenStart.this,
					RadioStation.class);
			startActivity(targetIntent);
			finish();
		}
	}

	// 地区码与指定值相同时隐藏LOGO
	private void hideLogoIfDefault() {
		if (MyApp.areaCode == null) {
			MyApp.areaCode = getResources().getString(
					R.string.default_area_code);
		}
		// INVISIBLE hides the logo while keeping its space in the layout.
		if (getResources().getString(R.string.logo_hidden_area_code)
				.equals(MyApp.areaCode)) {
			splashImage.setVisibility(View.INVISIBLE);
		}
	}

	public class StartupTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			Integer result = checkServer(params);
			return result;
		}

		protected Integer checkServer(Integer... params) {
			int result = 0;
			// Only retries are delayed; the first run syncs at once.
			if (!firstAttempt) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Logger.debug("------------1");
			if (initData() == 1) {
				result = 1;
			} else {
				result = 0;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the sync and decides between plain splash and guide
			// pages.
			SharedPreferences sharedPreferences = getSharedPreferences(
					"SplashScreen", Context.MODE_PRIVATE); // 私有数据
			SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
			if (!sharedPreferences.getAll().isEmpty()) {
				serverState = sharedPreferences.getInt("server", 0);
			}
			// The guide shows only when the area code equals guide_area_code and the stored state
			// isn't READY; writing READY makes later launches skip it.
			if ((serverState == STATE_READY)
					|| (!getResources().getString(R.string.guide_area_code)
							.equals(MyApp.areaCode))) {
				splashLayout.setVisibility(View.VISIBLE);
			} else {
				editor.putInt("server", STATE_READY);
				editor.commit();
				setupAdFlipper();
				// The detector exists only in the guide case, so onTouchEvent ignores touches on
				// the plain splash.
				gestureDetector = new GestureDetector(SplashScreenStart.this);
			}
		}

		protected void handleResult(Integer result) {
			// Same test as onPreExecute, so the branch matches what was shown: plain splash acts
			// on the result now.
			if (serverState == STATE_READY
					|| !getResources().getString(R.string.guide_area_code)
							.equals(MyApp.areaCode)) {
				if (result == 1)
					openMainActivity();
				else if (result == 0) {
					if (firstAttempt) {
						Toast.makeText(SplashScreenStart.this,
								R.string.init_failed, Toast.LENGTH_LONG)
								.show();
						firstAttempt = false;
					}
					// A fresh task is needed because an AsyncTask instance can be executed only
					// once.
					StartupTask task = new WeakReference<StartupTask>(
							new StartupTask()).get();
					task.execute();
				}
			} else {
				// With the guide showing, a result is only stored unless startState already equals
				// 3, in which case it is handled like the plain splash path.
				if (startState == STATE_PENDING) {
					startState = result;
				} else if (startState == 3) {
					if (result == 1)
						openMainActivity();
					else if (result == 0) {
						if (firstAttempt) {
							Toast.makeText(SplashScreenStart.this,
									R.string.init_failed, Toast.LENGTH_LONG)
									.show();
							firstAttempt = false;
						}
						StartupTask task = new WeakReference<StartupTask>(
								new StartupTask()).get();
						task.execute();
					}
				}
			}
		}
	}

	public class BackKeyListener implements DialogInterface.OnKeyListener {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// Back on the update dialog: a version name of "0" or empty lets the user continue
			// into the app, and any other value finishes and ends the process with System.exit(0).
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0)) {
				String isForceUpgrade = MyApp.currentProgram.getTags().get(0)
						.getName();
				if (isForceUpgrade.equals("0") || isForceUpgrade.equals("")) {
					if (app != null) {
						app.setDataReady(true);
					}
					Intent httpIntent = new Intent(SplashScreenStart.this,
							CoreService.class);
					startService(httpIntent);
					Intent targetIntent = new Intent(SplashScreenStart.this,
							RadioStation.class);
					startActivity(targetIntent);
					finish();
				} else {
					finish();
					System.exit(0);
				}
			}
			// Returns false, so the dialog still handles the key by its own default.
			return false;
		}

	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation through a dialog instead of closing the splash directly.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.exit_dialog_title);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setNeutralButton(R.string.exit_dialog_confirm,
				new SplashExitListener(this));
		builder.setNegativeButton(R.string.exit_dialog_cancel,
				new EmptyDialogListener(this));
		builder.show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Looks the view up again and re-applies the logo rule for the new intent.
		splashImage = (ImageView) findViewById(R.id.splash_image);
		hideLogoIfDefault();
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// The receiver is only registered on the sync path, hence the null check.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureDetector != null) {
			return gestureDetector.onTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2,
			float arg3) {
		// Swipes work only before the last page (index 3); a left swipe over 120 px shows the next
		// page, e.g. x from 400 to 250 is 150 px.
		if (viewFlipper != null && viewFlipper.getDisplayedChild() != 3) {
			if (e1.getX() - e2.getX() > 120.0F) {
				// 向左滑动
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.next_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.next_out));
				viewFlipper.showNext(); // 展示要显示的View
				// Animations are cleared once the switch is started, so other flipper changes
				// don't reuse them.
				viewFlipper.setInAnimation(null);
				viewFlipper.setOutAnimation(null);
				return true;
			} else if ((viewFlipper.getDisplayedChild() != 0)
					&& (e2.getX() - e1.getX() > 120.0F)) {
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.previous_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.previous_out));
				viewFlipper.showPrevious(); // 展示要显示的View
				viewFlipper.setInAnimation(null);
				viewFlipper.setOutAnimation(null);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * 加载广告图
	 */
	public void loadAdImage() {
		File file = new File(adFilePath);
		// Decodes at full size (sample size 1).
		if (file.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			Bitmap bitmap = BitmapFactory.decodeFile(adFilePath, options);
			if (bitmap != null) {
				splashImage.setImageBitmap(bitmap);
				// A tap goes to the ad link; long-press and touch listeners are cleared.
				splashImage.setOnClickListener(new DownloadLinkClickListener(
						this));
				splashImage.setOnLongClickListener(null);
				splashImage.setOnTouchListener(null);
				// Images wider than the screen are center-cropped; narrower ones are zoomed to fit
				// the width, e.g. 540x960 on a 1080 px screen gives scale 2.0 with focus (1080,
				// 1920).
				if (bitmap.getWidth() > screenWidth) {
					photoAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					photoAttacher.setScaleType(ImageView.ScaleType.CENTER);
					photoAttacher.zoomTo((float) screenWidth / bitmap.getWidth(), screenWidth, screenWidth
							* bitmap.getHeight() / bitmap.getWidth());
				}
			} else {
				// 如果图片是损坏的，则设置为默认图
				splashLayout = (RelativeLayout) findViewById(R.id.splash_layout);
				splashLayout.setBackgroundResource(R.drawable.splash_background);
			}

			// Restores the ad link from the "AppConfig" key "ADUrl" only when those preferences
			// hold something.
			SharedPreferences sharedPreferences = getSharedPreferences(
					"AppConfig", Context.MODE_PRIVATE); // 私有数据
			if (!sharedPreferences.getAll().isEmpty()) {
				String adUrl = sharedPreferences.getString("ADUrl",
						"");
				MyApp.setAdUrl(adUrl);
			}
		} else {
			// 找不到AD广告图，则设置默认图
			splashLayout = (RelativeLayout) findViewById(R.id.splash_layout);
			// With no cached ad, the default background is used and the stored ad image and link
			// are cleared and saved.
			splashLayout.setBackgroundResource(R.drawable.splash_background);
			MyApp.setAdImgUrl("");
			MyApp.setAdUrl("");
			MyApp.saveAppConfig(this);
		}
	}

}
