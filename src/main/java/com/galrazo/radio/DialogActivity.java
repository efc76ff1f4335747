package com.galrazo.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

/**
 * The small window that RadioService shows when it stops the live playing: open the radio again
 * (plays the first station and opens the radio section) or close.
 */
public class DialogActivity extends Activity {
	Button openButton;
	Button closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_activity);
		openButton = (Button) findViewById(R.id.open_radio_button);
		closeButton = (Button) findViewById(R.id.close_dialog_button);
		openButton.setOnClickListener(new OpenRadioClickListener(this));
		closeButton.setOnClickListener(new CloseDialogClickListener(this));
	}

	/** Plays the station at index through RadioService, as the player screens do. */
	final void playChannel(int index) {
		// Sets the shared play index and clears networkState and cacheManager before the service
		// is asked to play.
		MyApp.currentPlayIndex = index;
		MyApp.networkState = 0;
		MyApp.cacheManager = null;
		Intent intent = new Intent();
		intent.setClass(this, RadioService.class);
		String name = "";
		int num = 0;
		// With no station list, or an index past its end, the service still gets serial 0 and an
		// empty name.
		if (MyApp.stationViews != null && MyApp.stationViews.size() > index) {
			num = MyApp.stationViews.get(index).getSerial();
			name = MyApp.stationViews.get(index).getName();
		}
		intent.putExtra("channelAddressNum", num);
		intent.putExtra("current_program_name", name);
		intent.putExtra("MSG", 1);
		// The service is started from a new thread, so this method returns before it starts.
		new Thread(new StartServiceRunnable(this, intent)).start();
	}
}
