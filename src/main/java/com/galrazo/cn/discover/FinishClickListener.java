/*
 * Click handler that finishes the GetMyGift activity, closing that screen.
 */
package com.galrazo.cn.discover;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final GetMyGift outer;

	FinishClickListener(GetMyGift e) {
		outer = e;
	}

	public void onClick(View view) {
		outer.finish();
	}
}
