/*
 * Click listener that finishes the TrafficViolation screen; bindViews attaches it to the
 * background layout, so a tap there closes the screen.
 */
package com.galrazo.cn.discover;

import android.view.View;

class ViolationCloseListener implements View.OnClickListener {
	final TrafficViolation violationActivity;

	ViolationCloseListener(TrafficViolation violationActivity) {
		this.violationActivity = violationActivity;
	}

	@Override
	public void onClick(View v) {
		violationActivity.finish();
	}
}
