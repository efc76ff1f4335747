/*
 * Dialog button handler that stores the chosen position in MyApp.lastResultCode and opens the
 * Weibo login screen for a result, passing the play screen as the class to return to.
 */
package com.galrazo.radio;

import android.content.DialogInterface;
import android.content.Intent;

import com.galrazo.cn.weibologin.WeiBoLogin;

// 登录对话框监听器
class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final RadioPlay owner;
    private final int position;

    LoginDialogClickListener(RadioPlay owner_, int position_) {
        owner=owner_;
        position=position_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyApp.lastResultCode = position;
        Intent intent = new Intent(owner, WeiBoLogin.class);
        intent.putExtra("deterClass", RadioPlay.class);
        // The result comes back to the owner activity with request code 1.
        owner.startActivityForResult(intent, 1);
    }
}
