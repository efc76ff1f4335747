/*
 * Click handler that flips owner.clickedThird and sets the third button's checked or unchecked
 * image, so the flag and the icon stay in step.
 */
package com.galrazo.cn.weibo;

import android.view.View;

import com.galrazo.radio.R;

class OnlineToggleCListener implements View.OnClickListener {

	final OnlineInteractive owner;

	OnlineToggleCListener(OnlineInteractive owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (!owner.clickedThird) {
			owner.clickedThird = true;
			owner.thirdButton.setImageResource(R.drawable.thirdToggleChecked);
		} else {
			owner.clickedThird = false;
			owner.thirdButton.setImageResource(R.drawable.thirdToggleUnchecked);
		}

	}
}
