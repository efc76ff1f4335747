/*
 * View click handler that passes every click on to the activity's setupDialogButtons, whichever
 * view was clicked.
 */
package com.galrazo.radio;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener{
	
	final NewRadioMain activity;
	
	MainRefreshClickListener(NewRadioMain activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setupDialogButtons();
	}
}
