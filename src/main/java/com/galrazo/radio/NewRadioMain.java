/*
 * Hosts the main two-page screen. A live page and a collection page are each the window of an
 * activity started inside this one through a LocalActivityManager, and each is shown as a
 * ViewPager page. onCreate redirects to the splash screen when shared app state is missing.
 * Otherwise it sets up the two tab labels, starts RadioMain and MyCollection as pages, and wires
 * the pager, a bottom-bar listener and a ProfileInfoDialog whose rows setupDialogButtons connects
 * to listeners. Tab taps move the pager, updateTabs repaints the labels for a page index, and the
 * lifecycle overrides forward resume, pause and destroy to the embedded activities.
 */
package com.galrazo.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NewRadioMain extends Activity {
	private TabWidget tabWidget = null;
	private int currentTab = 0;
	int defaultTab = 1;

	Context context = null;
	LocalActivityManager activityManager = null;

	private ViewPager viewPager = null;
	private ViewPager swipePager = null;
	List<View> pages;
	CountDownTimer countDownTimer = null;
	private LinearLayout bottomBar;
	private TextView liveTab;
	private TextView collectTab;
	private View liveIndicator;
	private View collectIndicator;
	private int lastIndex;
	private int selectedIndex;
	TextView hintView;
	ProfileInfoDialog loginDialog;
	private ImageView arrowView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This screen checks stationViews, not userStations, together with currentProgram. A null
		// in either sends the user to the splash screen and leaves activityManager null.
		if (MyApp.stationViews == null || MyApp.currentProgram == null) {
			Intent intent = new Intent(NewRadioMain.this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.newRadioMain);
			// Passing true keeps at most one embedded activity resumed. dispatchCreate hands the
			// saved state on to the embedded activities and must run before any of them is
			// started.
			activityManager = new LocalActivityManager(this, true);
			activityManager.dispatchCreate(savedInstanceState);

			context = this;

			// Runs after setContentView so the tab views already exist.
			initTabs();

			viewPager = (ViewPager) findViewById(R.id.mainPager);
			pages = new ArrayList<View>();

			// each page is the decor view of an embedded activity
			Intent intent = new Intent(context, RadioMain.class);

			// The tag names the embedded activity within the manager. The order in which pages are
			// added sets the pager indices used by the tabs: 0 is live and 1 is the collection.
			pages.add(startTabActivity("RadioMain", intent));

			Intent t2Intent = new Intent(context, MyCollection.class);

			pages.add(startTabActivity("T2Activity", t2Intent));

			TabPagerAdapter tabIndicatorAdapter = new TabPagerAdapter(pages);
			viewPager.setAdapter(tabIndicatorAdapter);

			// The page change listener receives this activity so that it can react to page changes
			// here.
			viewPager.setOnPageChangeListener(new MainPageChangeListener(this));

			loginDialog = new ProfileInfoDialog(this, R.style.dialogStyle);
			// A touch outside the dialog dismisses it.
			loginDialog.setCanceledOnTouchOutside(true);
			hintView = (TextView) findViewById(R.id.hintText);
			bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
			// Taps anywhere on the bottom bar go to MainRefreshClickListener.
			bottomBar
					.setOnClickListener(new MainRefreshClickListener(this));
		}
	}

	private void initTabs() {
		liveTab = (TextView) findViewById(R.id.liveTab);
		collectTab = (TextView) findViewById(R.id.collectTab);
		liveIndicator = findViewById(R.id.liveIndicator);
		collectIndicator = findViewById(R.id.collectIndicator);
		// Starts with the live tab highlighted to match the pager's first page. Only the
		// collection indicator is hidden here; the live indicator keeps its layout visibility.
		liveTab.setTextColor(getResources().getColor(R.color.tabSelected));
		collectTab.setTextColor(getResources().getColor(R.color.tabNormal));
		collectIndicator.setVisibility(View.GONE);

		// Indices 0 and 1 match the order in which pages were added in onCreate.
		liveTab.setOnClickListener(new TabClickListener(0));
		collectTab.setOnClickListener(new TabClickListener(1));
	}

	/**
	 * Each instance moves the pager to a fixed page index that is set at construction.
	 */
	public class TabClickListener implements View.OnClickListener {

		private int index = 0;

		public TabClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}

	}

	/**
	 * Serves the prebuilt page views. instantiateItem adds the view itself to the pager and
	 * returns it as the key, so isViewFromObject is an identity check. destroyItem only removes
	 * the view from the pager, and it stays in the list so it can be added again later. No pager
	 * state is saved or restored.
	 */
	private class TabPagerAdapter extends PagerAdapter {
		private List<View> pageViews;

		private TabPagerAdapter(List<View> views) {
			pageViews = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Index 0 highlights the live tab and shows its indicator. Any other index highlights the
	 * collection tab and shows its indicator instead.
	 */
	final void updateTabs(int index) {
		if (index == 0) {
			liveTab.setTextColor(getResources().getColor(R.color.tabSelected));
			liveIndicator.setVisibility(View.VISIBLE);
			collectTab.setTextColor(getResources().getColor(R.color.tabNormal));
			collectIndicator.setVisibility(View.GONE);
		} else {
			liveTab.setTextColor(getResources().getColor(R.color.tabNormal));
			liveIndicator.setVisibility(View.GONE);
			collectTab.setTextColor(getResources().getColor(R.color.tabSelected));
			collectIndicator.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Reads the first two children of tabWidget and looks up the same ids inside each one. Icon
	 * backgrounds are set for every call, but only tab 0 or 1 also sets the labels, colours, bars
	 * and pager page.
	 */
	@SuppressWarnings("deprecation")
	private void switchTab(int tab) {
		View child1 = tabWidget.getChildAt(0);
		View child2 = tabWidget.getChildAt(1);
		TextView tv1 = (TextView) child1.findViewById(R.id.liveTab);
		View bar1 = child1.findViewById(R.id.tabBar);
		View tabIconBg1 = child1.findViewById(R.id.tabIconBg);

		TextView tv2 = (TextView) child2.findViewById(R.id.liveTab);
		View bar2 = child2.findViewById(R.id.tabBar);
		View tabIconBg2 = child2.findViewById(R.id.tabIconBg);

		tabIconBg1.setVisibility(View.GONE);
		tabIconBg2.setVisibility(View.VISIBLE);
		if (tab == 0) {
			tv1.setText("直播");
			tv1.setTextColor(getResources().getColor(R.color.tabSelected));
			bar1.setVisibility(View.VISIBLE);

			tv2.setText("收藏");
			tv2.setTextColor(getResources().getColor(R.color.tabNormal));
			bar2.setVisibility(View.GONE);

			viewPager.setCurrentItem(0);
		} else if (tab == 1) {
			tv1.setText("直播");
			tv1.setTextColor(getResources().getColor(R.color.tabNormal));
			bar1.setVisibility(View.GONE);

			tv2.setText("收藏");
			tv2.setTextColor(getResources().getColor(R.color.tabSelected));
			bar2.setVisibility(View.VISIBLE);

			viewPager.setCurrentItem(1);
		}

	}

	/**
	 * Starts the activity under the given tag and returns its window's decor view, which the pager
	 * then shows as a page.
	 */
	private View startTabActivity(String tag, final Intent intent) {
		return activityManager.startActivity(tag, intent).getDecorView();
	}

	/**
	 * Shows the dialog, then gives each of its six rows and its confirm button its own listener.
	 * All seven listeners receive this activity, the same confirm button and the same twelve text
	 * views in one fixed order, so they can update each other's views.
	 */
	final void setupDialogButtons() {
		loginDialog.show();
		final Button btnSubmit = loginDialog.getConfirmButton();

		final LinearLayout itemLayout1 = loginDialog.getItemLayout1();
		final LinearLayout itemLayout2 = loginDialog.getItemLayout2();
		final LinearLayout itemLayout3 = loginDialog.getItemLayout3();
		final LinearLayout itemLayout4 = loginDialog.getItemLayout4();
		final LinearLayout itemLayout5 = loginDialog.getItemLayout5();
		final LinearLayout itemLayout6 = loginDialog.getItemLayout6();

		final TextView tenDigit = loginDialog.getValueText1();
		final TextView tenLabel = loginDialog.getValueText2();
		final TextView twentyDigit = loginDialog.getValueText3();
		final TextView twentyLabel = loginDialog.getValueText4();
		final TextView thirtyDigit = loginDialog.getValueText5();
		final TextView thirtyLabel = loginDialog.getValueText6();
		final TextView sixtyDigit = loginDialog.getValueText7();
		final TextView sixtyLabel = loginDialog.getValueText8();
		final TextView ninetyDigit = loginDialog.getValueText9();
		final TextView ninetyLabel = loginDialog.getValueText10();
		final TextView oneTwentyDigit = loginDialog.getLabelText1();
		final TextView oneTwentyLabel = loginDialog.getLabelText2();

		itemLayout1
				.setOnClickListener(new TenMinuteTimerClickListener(this, btnSubmit, tenDigit, tenLabel,
						twentyDigit, twentyLabel, thirtyDigit, thirtyLabel, sixtyDigit,
						sixtyLabel, ninetyDigit, ninetyLabel, oneTwentyDigit,
						oneTwentyLabel));
		itemLayout2
				.setOnClickListener(new TwentyMinuteTimerClickListener(this, btnSubmit, tenDigit, tenLabel,
						twentyDigit, twentyLabel, thirtyDigit, thirtyLabel, sixtyDigit,
						sixtyLabel, ninetyDigit, ninetyLabel, oneTwentyDigit,
						oneTwentyLabel));
		itemLayout3
				.setOnClickListener(new ThirtyMinuteTimerClickListener(this, btnSubmit, tenDigit, tenLabel,
						twentyDigit, twentyLabel, thirtyDigit, thirtyLabel, sixtyDigit,
						sixtyLabel, ninetyDigit, ninetyLabel, oneTwentyDigit,
						oneTwentyLabel));
		itemLayout4
				.setOnClickListener(new SixtyMinuteTimerClickListener(this, btnSubmit, tenDigit, tenLabel,
						twentyDigit, twentyLabel, thirtyDigit, thirtyLabel, sixtyDigit,
						sixtyLabel, ninetyDigit, ninetyLabel, oneTwentyDigit,
						oneTwentyLabel));
		itemLayout5
				.setOnClickListener(new NinetyMinuteTimerClickListener(this, btnSubmit, tenDigit, tenLabel,
						twentyDigit, twentyLabel, thirtyDigit, thirtyLabel, sixtyDigit,
						sixtyLabel, ninetyDigit, ninetyLabel, oneTwentyDigit,
						oneTwentyLabel));
		itemLayout6
				.setOnClickListener(new OneTwentyMinuteTimerClickListener(this, btnSubmit, tenDigit, tenLabel,
						twentyDigit, twentyLabel, thirtyDigit, thirtyLabel, sixtyDigit,
						sixtyLabel, ninetyDigit, ninetyLabel, oneTwentyDigit,
						oneTwentyLabel));

		btnSubmit
				.setOnClickListener(new SleepTimerClickListener(this, btnSubmit, tenDigit, tenLabel,
						twentyDigit, twentyLabel, thirtyDigit, thirtyLabel, sixtyDigit,
						sixtyLabel, ninetyDigit, ninetyLabel, oneTwentyDigit,
						oneTwentyLabel));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The embedded pages follow this screen's resume, pause and destroy.
		if (activityManager != null) {
			activityManager.dispatchResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (activityManager != null) {
			// isFinishing tells the embedded activities whether this screen is pausing because it
			// is going away for good.
			activityManager.dispatchPause(isFinishing());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityManager != null) {
			// Destroys the embedded activities after this screen's own teardown, using the same
			// finishing flag.
			activityManager.dispatchDestroy(isFinishing());
		}
	}

	public void showLoginDialog() {
		// A new dialog is built and shown on each call. Its positive button goes to
		// WeiboLoginClickListener and its negative button to ResetPlayFlagClickListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您需要登录查看收藏？");
		builder.setPositiveButton("登录", new WeiboLoginClickListener(this));
		builder.setNegativeButton("取消", new ResetPlayFlagClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
