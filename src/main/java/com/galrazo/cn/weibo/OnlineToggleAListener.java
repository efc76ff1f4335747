/*
 * Click handler that flips owner.clickedFirst and sets the first button's checked or unchecked
 * image, so the flag and the icon stay in step.
 */
package com.galrazo.cn.weibo;

import android.view.View;

import com.galrazo.radio.R;

class OnlineToggleAListener implements View.OnClickListener {

	final OnlineInteractive owner;

	OnlineToggleAListener(OnlineInteractive owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (!owner.clickedFirst) {
			owner.clickedFirst = true;
			owner.firstButton.setImageResource(R.drawable.firstToggleChecked);
		} else {
			owner.clickedFirst = false;
			owner.firstButton.setImageResource(R.drawable.firstToggleUnchecked);
		}

	}
}
