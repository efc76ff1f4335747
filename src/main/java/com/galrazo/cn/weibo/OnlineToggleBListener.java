/*
 * Click handler that flips owner.clickedSecond and sets the second button's checked or unchecked
 * image, so the flag and the icon always stay in step.
 */
package com.galrazo.cn.weibo;

import android.view.View;

import com.galrazo.radio.R;

class OnlineToggleBListener implements View.OnClickListener {

	final OnlineInteractive owner;

	OnlineToggleBListener(OnlineInteractive owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (!owner.clickedSecond) {
			owner.clickedSecond = true;
			owner.secondButton.setImageResource(R.drawable.secondToggleChecked);
		} else {
			owner.clickedSecond = false;
			owner.secondButton.setImageResource(R.drawable.secondToggleUnchecked);
		}

	}
}
