/*
 * Shows one notification in full, taking its title, time, text, picture path and link from
 * "option_" extras in the launching intent. When MyApp's station data is missing, it opens
 * SplashScreenStart with FLAG_ACTIVITY_CLEAR_TOP and closes instead. initViews must run before
 * bindOption, because bindOption writes into the views and the image loader that initViews sets
 * up. A back area or a rightward swipe of more than 300 pixels closes the screen, and resume and
 * pause are reported to StatService.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.commons.CommonUtils;
import com.tencent.stat.StatService;

/**
 * 消息详情界面
 */
public class NotifyDetail extends Activity implements GestureDetector.OnGestureListener {

	private GestureDetector gestureDetector;
	private LinearLayout backLayout;
	private TextView titleView;
	private TextView contentView;
	private TextView linkView;
	private TextView timeView;
	private ImageView picView;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	String link;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both MyApp collections must be non-null before the screen is built; otherwise the user
		// is sent back to the splash screen and this activity ends.
		if (MyApp.userStations != null && MyApp.stationViews != null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layoutNotifyDetail);
			initViews();

			bindOption(getIntent());
		} else {
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	private void initViews() {
		gestureDetector = new GestureDetector(this);
		this.imageLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		// One placeholder color resource is used as the stub image, the empty-URI image and the
		// failure image, so a picture that is loading, missing or broken looks the same.
		int color = R.color.colorPlaceholder;
		this.displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(color).showImageForEmptyUri(color)
				.showImageOnFail(color).cacheInMemory(true).cacheOnDisc(true)
				.build();
		titleView = (TextView) findViewById(R.id.notifyTitleView);
		contentView = (TextView) findViewById(R.id.contentView);
		timeView = (TextView) findViewById(R.id.timeView);
		linkView = (TextView) findViewById(R.id.linkView);
		picView = (ImageView) findViewById(R.id.picView);
		backLayout = ((LinearLayout) findViewById(R.id.backLayout));
		backLayout.setOnClickListener(new NotifyDetailCloseListener(this));
	}

	private void bindOption(Intent paramIntent) {
		String extraTitle = paramIntent.getStringExtra("option_title");
		// Defaults to 0 when no "option_time" extra is given; the value is passed to
		// CommonUtils.formatDateWithPattern.
		long data = paramIntent.getLongExtra("option_time", 0L);
		String extraText = paramIntent.getStringExtra("option_text");
		String picPath = paramIntent.getStringExtra("option_pic");
		this.link = paramIntent.getStringExtra("option_link");

		this.titleView.setText(extraTitle);
		String formatDateString = CommonUtils.formatDateWithPattern(data,
				"yyyy年MM月dd日  HH:mm:ss");
		this.contentView.setText(extraText);
		this.timeView.setText(formatDateString);

		// A null or empty picture path removes the ImageView from the layout with GONE, so it
		// leaves no blank gap.
		if (picPath != null && !picPath.equals("")) {
			this.imageLoader.displayImage(picPath, this.picView,
					this.displayOptions, new NotifyImageListener(this));
			this.picView.setVisibility(View.VISIBLE);
		} else {
			this.picView.setVisibility(View.GONE);
		}

		// The link view gets a click handler only when a link is present; otherwise it is hidden,
		// and NotifyUrlListener can rely on a non-empty link.
		if (this.link != null && !this.link.equals("")) {
			this.linkView.setOnClickListener(new NotifyUrlListener(this));
		} else {
			this.linkView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each touch goes to the gesture detector before normal dispatch, so a swipe is seen even
		// when it starts over a child view that consumes it.
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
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

		if (e1 != null && e2 != null) {
			// Only a rightward move counts: e.g. a fling from x=100 to x=450 gives 350 > 300 and
			// closes the screen, while a leftward fling gives a negative value and is ignored.
			if ((e2.getX() - e1.getX()) > 300.0F) {
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService.onResume here and StatService.onPause in onPause are called as a pair on
		// every resume and pause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
