/*
 * Settings screen that reads the saved Wi-Fi state and MyApp's play-device value to draw two
 * toggle images, wires the rows to listener classes and keeps a countdown label in step with a
 * broadcast. Each chronograph broadcast reads the remaining seconds from the shared CountdownTimer
 * and either shows the count or hides the label. The receiver lives from onCreate to onDestroy,
 * and pause and resume are reported to the statistics service.
 */
package com.galrazo.radio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;

public class Setting extends Activity {
	private LinearLayout shareRow;
	private LinearLayout notifyRow;
	private LinearLayout accountRow;
	private LinearLayout feedbackRow;
	private LinearLayout logoutRow;
	private LinearLayout helpRow;
	private LinearLayout aboutRow;
	private RelativeLayout pushRow;
	private TextView countdownText;
	ImageView pushToggle;
	ImageView wifiToggle;
	/**
	 * Private preferences file named SP; its wifi_state value 1 draws the toggle on, and 1 is also
	 * the default when the key is unset.
	 */
	SharedPreferences prefs;
	protected int pendingState;
	private CountdownReceiver resetReceiver;
	/**
	 * Fetched on the first broadcast and reused for later ones.
	 */
	CountdownTimer countdownTimer;
	private int lastCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		registerResetReceiver();
		prefs = this.getSharedPreferences("SP", Context.MODE_PRIVATE);
		countdownText = (TextView) findViewById(R.id.countdown_text);
		notifyRow = (LinearLayout) findViewById(R.id.notify_row);
		feedbackRow = (LinearLayout) findViewById(R.id.feedback_row);
		aboutRow = (LinearLayout) findViewById(R.id.about_row);
		accountRow = (LinearLayout) findViewById(R.id.account_row);
		wifiToggle = (ImageView) findViewById(R.id.wifi_toggle);
		pushRow = (RelativeLayout) findViewById(R.id.push_row);
		shareRow = (LinearLayout) findViewById(R.id.share_row);
		logoutRow = (LinearLayout) findViewById(R.id.logout_row);
		pushToggle = (ImageView) findViewById(R.id.push_toggle);
		// Any stored value other than 1, e.g. 0 or 2, draws the off image.
		int state = prefs.getInt("wifi_state", 1);
		if (state == 1) {
			wifiToggle.setBackgroundResource(R.drawable.toggle_on);
		} else {
			wifiToggle.setBackgroundResource(R.drawable.toggle_off);
		}

		// A play-device value of 3 draws the push toggle off; every other value draws it on.
		if (MyApp.voicePlayDevice == 3) {
			pushToggle.setBackgroundResource(R.drawable.toggle_off);
		} else {
			pushToggle.setBackgroundResource(R.drawable.toggle_on);
		}

		accountRow.setOnClickListener(new AccountClickListener(this));
		notifyRow.setOnClickListener(new SettingPasswordResetListener(this));
		shareRow.setOnClickListener(new SettingAboutClickListener(this));
		pushRow.setOnClickListener(new WifiToggleListener(this));
		pushToggle.setOnClickListener(new MessageToggleListener(this));
		logoutRow.setOnClickListener(new LogoutClickListener(this));
	}

	/**
	 * Listens for the chronograph action only; removed again in onDestroy.
	 */
	public void registerResetReceiver() {
		resetReceiver = new CountdownReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionChronograph);
		registerReceiver(resetReceiver, filter);
	}

	@Override
	public void onDestroy() {
		if (resetReceiver != null) {
			unregisterReceiver(resetReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back just finishes this activity.
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to the statistics service, paired with the report in onResume.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	private class CountdownReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MyApp.actionChronograph)) {
				if (countdownTimer == null) {
					countdownTimer = CountdownTimer.getInstance();
				}

				// A positive count shows the label, e.g. 45 gives 45秒后可再次重置; zero or less hides it
				// and clears its text.
				int count = countdownTimer.getRemainingSeconds();
				if (count > 0) {
					if (countdownText != null) {
						countdownText.setVisibility(View.VISIBLE);
						countdownText.setText(count + "秒后可再次重置");
					}
				} else {
					if (countdownText != null) {
						countdownText.setVisibility(View.GONE);
						countdownText.setText("");
					}
				}
			}
		}
	}
}
