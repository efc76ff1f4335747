/*
 * Shows the about screen with the installed version name and closes on back press or a rightward
 * swipe. onCreate sends the user to the splash screen instead when the station data in MyApp is
 * missing. Every touch goes to a gesture detector so that onFling can see swipes. checkUpdate
 * queries VersionUpdateChecker using the current program's first tag, and ExitKeyListener handles
 * back on its dialog.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.CoreService;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.radio.VersionUpdateChecker;
import com.tencent.stat.StatService;

public class AboutVersion extends Activity implements GestureDetector.OnGestureListener {
	int exitCount = 0;
	TextView versionText;
	private LinearLayout headerLayout;
	private LinearLayout footerLayout;
	private TextView checkUpdateText;
	private TextView feedbackText;
	private MyApp app;
	private GestureDetector gestureDetector;

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both lists must be present to build the screen; otherwise the splash screen is
		// relaunched and this activity finishes at once.
		if (MyApp.userStations != null && MyApp.stationViews != null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.about);
			gestureDetector = new GestureDetector(this);
			versionText = (TextView) findViewById(R.id.versionText);
			footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
			feedbackText = (TextView) findViewById(R.id.feedbackText);
			String vn = getVersionName();
			// getVersionName returns an empty string on failure, and the label is then left
			// unchanged.
			if (vn != null && !vn.equals("")) {
				String versionStr = "版本：" + vn;
				versionText.setText(versionStr);
			}
			checkUpdateText = (TextView) findViewById(R.id.checkUpdateText);
			checkUpdateText
					.setOnClickListener(new AboutVersionLinkListener(this));
			headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
			headerLayout
					.setOnClickListener(new AboutVersionCloseListener(this));
			footerLayout.setOnClickListener(new VersionClickListener(this));
			feedbackText.setOnClickListener(new VersionClickListener2(this));
		} else {
			Intent intent = new Intent(AboutVersion.this,
					SplashScreenStart.class);
			// 清除栈中位于启动页之上的activity
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			AboutVersion.this.finish();
		}
	}

	final void checkUpdate() {
		// Reads the first tag of MyApp.currentProgram four times, so a current program with at
		// least one tag is required.
		String channelName = MyApp.currentProgram.getTags().get(0)
				.getTitle();
		int channelId = MyApp.currentProgram.getTags().get(0).getId();
		String welcomeWords = MyApp.currentProgram.getTags().get(0)
				.getName();
		String pictureUrl = MyApp.currentProgram.getTags().get(0)
				.getAvatar();
		VersionUpdateChecker checker = new VersionUpdateChecker(app,
				channelName, channelId, welcomeWords, pictureUrl, this,
				new ExitKeyListener(), 1);
		// Only a false result from the checker shows the no-update toast.
		boolean needToUpdate = checker.checkAndPromptUpdateWithAbout();
		if (!needToUpdate) {
			Toast.makeText(getApplicationContext(), "已是最新版本，不需要更新",
					Toast.LENGTH_SHORT).show();
		}
	}

	public class ExitKeyListener implements android.content.DialogInterface.OnKeyListener {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				// Acts once per press; repeats from holding the key are ignored.
				if (event.getRepeatCount() == 0) {
					String welcomeWords = MyApp.currentProgram.getTags()
							.get(0).getName();
					// A welcome word other than "0" or empty ends the whole process; otherwise the
					// data is marked ready and CoreService is started.
					if (!welcomeWords.equals("0")
							&& !welcomeWords.equals("")) {
						AboutVersion.this.finish();
						System.exit(0);
					} else {
						if (app != null) {
							app.setDataReady(true);
						}
						Intent intent = new Intent(AboutVersion.this,
								CoreService.class);
						AboutVersion.this.startService(intent);
					}
				}
			}
			// Returning false leaves the key to the dialog's own handling.
			return false;
		}

	}

	/**
	 * 返回版本名称
	 */
	private String getVersionName() {
		// Starts as an empty string, so a missing package yields "" rather than null.
		String cVersionName = "";
		PackageManager packageManager = getPackageManager();
		PackageInfo pkgInfo;
		try {
			pkgInfo = packageManager.getPackageInfo(MyApp.appPrefix, 0);
			cVersionName = pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return cVersionName;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event before normal dispatch, so a swipe is caught even when it
		// starts over a clickable view.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		/*
		 * 方法参数意义： e1：第1个ACTION_DOWN MotionEvent e2：最后一个ACTION_MOVE
		 * MotionEvent velocityX：X轴上的移动速度，像素/秒 velocityY：Y轴上的移动速度，像素/秒
		 */
		final int FLING_MIN_DISTANCE = 300; // X轴上的最小滑动距离

		// Closes only on a rightward movement of more than 300 pixels along X, for example from x
		// 100 to x 450; vertical movement is not checked.
		if (null != e1 && null != e2 && e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
			AboutVersion.this.finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the StatService call in onPause, so each visit is reported to the statistics
		// service.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
