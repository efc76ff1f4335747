/*
 * Click listener that finishes the ShakeActivity it was given, closing the shake screen on any
 * click.
 */
package com.galrazo.cn.discover;

import android.view.View;

class ShakeCloseListener implements View.OnClickListener {

    final ShakeActivity shakeActivity;

    ShakeCloseListener(final ShakeActivity shakeActivity2) {
        this.shakeActivity = shakeActivity2;
    }

    @Override
    public void onClick(final View v) {
        shakeActivity.finish();

    }
}
