/*
 * Confirm button for a PlayClickListener dialog. It stores the parent's voice object in the global
 * MyApp.cacheManager, then asks RadioVoiceHelper to download the voice for one item of the
 * PersonHome list.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.RadioVoiceHelper;

class ForwardConfirmListener implements DialogInterface.OnClickListener {
	
	final PersonHome.StatusAdapter.PlayClickListener parent;
	private final String firstValue;
	private final String secondValue;
	
	ForwardConfirmListener(final PersonHome.StatusAdapter.PlayClickListener parent2, final String firstValue, final String secondValue) {
		parent = parent2;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The global is assigned before the download call starts.
		MyApp.cacheManager = parent.voice;
		// The call passes the list, its adapter, the two strings kept from construction, the item
		// position and the retweeted flag, with a final argument of 1.
		RadioVoiceHelper.downloadVoiceInList(parent.adapter.personHome, parent.adapter.personHome.statuses, parent.adapter.personHome.adapter, 
				firstValue, secondValue, parent.position, parent.retweeted, 1);
	}
}
