/*
 * Dialog click handler that sets the activity's defaultTab to 0. MainPageChangeListener then no
 * longer opens the login dialog when page 1 is selected, since it does that only while defaultTab
 * is 1.
 */
package com.galrazo.radio;

import android.content.DialogInterface;

class ResetPlayFlagClickListener implements DialogInterface.OnClickListener{
	
	final NewRadioMain activity;
	
	ResetPlayFlagClickListener(NewRadioMain activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.defaultTab = 0;
	}
}
