/*
 * Dialog button listener for the not-yet-bound prompt: pressing the button starts InputPhoneNum
 * from the message handler's activity so the user can bind a phone.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;
import android.content.Intent;

import com.galrazo.cn.weibo.InputPhoneNum;

/**
 * @描述 提示未绑定，用户点击确定按钮，开启手机绑定界面
 */
class ShakeInputPhoneListener implements DialogInterface.OnClickListener {

    final ShakeActivity.MessageHandler dialogOwner;

    ShakeInputPhoneListener(final ShakeActivity.MessageHandler shakeActivity) {
        this.dialogOwner = shakeActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // 打开手机绑定界面
        Intent intent = new Intent();
        // The askFor extra is set to 0 for InputPhoneNum to read; the shake screen itself is not
        // finished and stays open.
        intent.putExtra("askFor", 0);
        intent.setClass(dialogOwner.activity, InputPhoneNum.class);
        dialogOwner.activity.startActivity(intent);
    }

}
