/*
 * Dialog button listener kept by ShakeActivity's message handler: pressing the button finishes the
 * activity that handler refers to, closing the shake screen.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

/**
 * @描述 用户点击确定按钮，页面退出
 */
class ShakeExitListener implements DialogInterface.OnClickListener {

    final ShakeActivity.MessageHandler dialogOwner;

    ShakeExitListener(final ShakeActivity.MessageHandler shakeActivity) {
        this.dialogOwner = shakeActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialogOwner.activity.finish();
    }

}
