/*
 * Shows three image buttons, each with its own icon and its own click listener, when MyApp's
 * station data has been loaded. Otherwise it opens SplashScreenStart with FLAG_ACTIVITY_CLEAR_TOP
 * and finishes, so the screen is never built without that data.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;

public class OnlineInteractive extends Activity {

	ImageView firstButton;
	ImageView secondButton;
	ImageView thirdButton;

	/**
	 * Per-button flags, one for each of the three buttons, all starting as false.
	 */
	boolean clickedFirst = false;
	boolean clickedSecond = false;
	boolean clickedThird = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApp.userStations != null && MyApp.stationViews != null) {
			setContentView(R.layout.layoutOnlineInteractive);
			firstButton = ((ImageView) findViewById(R.id.firstButton));
			secondButton = ((ImageView) findViewById(R.id.secondButton));
			thirdButton = ((ImageView) findViewById(R.id.thirdButton));
			// Sets each button's starting icon here in code rather than leaving it to the layout.
			firstButton.setImageResource(R.drawable.iconFirst);
			secondButton.setImageResource(R.drawable.iconSecond);
			thirdButton.setImageResource(R.drawable.iconThird);
			firstButton.setOnClickListener(new OnlineToggleAListener(this));
			secondButton.setOnClickListener(new OnlineToggleBListener(this));
			thirdButton.setOnClickListener(new OnlineToggleCListener(this));
		} else {
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
}
