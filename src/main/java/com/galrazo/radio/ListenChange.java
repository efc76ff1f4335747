package com.galrazo.radio;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The listening mode: the loudspeaker off (earpiece) or on, kept as "listen" (0 or 1) in the
 * settings; ListenModeListener switches the audio as the choice changes.
 */
public class ListenChange extends Activity {
	RadioButton listenOffButton;
	RadioButton listenOnButton;
	/** The voice-call volume kept when the loudspeaker is turned on, given back when it is turned off. */
	int listenMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listen_change);
		// Mode 0 is MODE_PRIVATE.
		SharedPreferences prefs = getSharedPreferences("SP", 0);
		listenOffButton = (RadioButton) findViewById(R.id.listen_off_button);
		listenOnButton = (RadioButton) findViewById(R.id.listen_on_button);
		RadioGroup group = (RadioGroup) findViewById(R.id.listen_group);
		// Any stored value other than 1, including the default when nothing is stored, shows the
		// earpiece choice.
		if (prefs.getInt("listen", 0) == 1) {
			listenOnButton.setChecked(true);
		} else {
			listenOffButton.setChecked(true);
		}
		// Set after the saved choice is checked, so that initial check does not switch the audio.
		group.setOnCheckedChangeListener(new ListenModeListener(this, prefs));
		findViewById(R.id.listen_back).setOnClickListener(new ListenFinishClickListener(this));
	}
}
