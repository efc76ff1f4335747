/*
 * Toggles the host's description between one line and five lines. It uses host.boolFlag as the
 * expanded state and swaps the more button's icon to match.
 */
package com.galrazo.cn.weibo;

import android.view.View;

import com.galrazo.radio.R;

class IntroToggleListener implements View.OnClickListener {

	final PersonHome host;

	IntroToggleListener(PersonHome host) {
		this.host = host;
	}

	public void onClick(View v) {
		if (host.boolFlag) {
			host.descriptionText.setMaxLines(1);
			host.boolFlag = false;
			host.moreButton.setImageResource(R.drawable.introCollapsed);
		} else {
			host.descriptionText.setMaxLines(5);
			host.boolFlag = true;
			host.moreButton.setImageResource(R.drawable.introExpanded);
		}
		host.descriptionText.postInvalidate();
	}
}
