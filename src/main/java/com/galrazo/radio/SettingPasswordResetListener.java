/*
 * Handles the password reset control on the settings screen. It ignores clicks while
 * MyApp.updateChecking is set and creates the settings activity's countdown timer on first use.
 * While that timer has seconds left it only shows a toast. Otherwise it asks for confirmation when
 * MyApp.autoLoadIntegral is set, or opens the login screen.
 */
package com.galrazo.radio;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galrazo.cn.weibologin.WeiBoLogin;

class SettingPasswordResetListener implements android.view.View.OnClickListener {

	SettingPasswordResetListener(Setting setting) {
		this.setting = setting;
	}

	public void onClick(View view) {
		if (MyApp.updateChecking)
			return;
		if (setting.countdownTimer == null)
			setting.countdownTimer = CountdownTimer.create();
		if (setting.countdownTimer.getRemainingSeconds() > 0) {
			// Duration 1 is Toast.LENGTH_LONG; with 42 seconds left the toast says the reset email
			// was sent and another can be sent after 42 seconds.
			Toast.makeText(
					setting,
					(new StringBuilder())
							.append("密码重置邮件已发出，")
							.append(setting.countdownTimer
									.getRemainingSeconds()).append("秒后可再次发送")
							.toString(), 1).show();
		} else if(MyApp.autoLoadIntegral){
			AlertDialog builder = (new android.app.AlertDialog.Builder(setting))
				    .setTitle("密码重置")
					.setPositiveButton("确定", new PasswordResetConfirmListener(this))
					.setNegativeButton("取消", new PasswordResetCancelListener(this))
					.create();
			builder.show();
		}else{
			Intent it = new Intent(setting, WeiBoLogin.class);
			Bundle bundle = new Bundle();
			bundle.putInt("weibo_type", 1);
			it.putExtra("Bundle", bundle);
			it.putExtra("deterClass", Setting.class);
			setting.startActivity(it);
		}
	}

	final Setting setting;
}
