/*
 * Click handler that opens the activity's input panel.
 */
package com.galrazo.cn.weixin;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final ChatMainWeixin outer;

	RefreshClickListener(ChatMainWeixin chatMainWeixin) {
		super();
		this.outer = chatMainWeixin;
	}

	@Override
	public void onClick(View v) {
		outer.showInputPanel();
	}
}
