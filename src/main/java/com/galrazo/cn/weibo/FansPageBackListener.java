/*
 * Closes the given FansPage by calling its finish method whenever a view using this listener is
 * clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class FansPageBackListener implements android.view.View.OnClickListener {

    FansPageBackListener(FansPage fanspage) {
        this.fansPage = fanspage;
    }

    public void onClick(View v) {
        fansPage.finish();
		
    }

	final FansPage fansPage;

}
