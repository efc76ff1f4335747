/*
 * Handles the logout control on the settings screen. When MyApp.autoLoadIntegral is set it shows a
 * title-less list dialog, pinned to the bottom of the window with its own animation, offering log
 * out and cancel, and LogoutDialogListener acts on the picked position. Otherwise it only shows a
 * long toast saying the user has already logged out.
 */
package com.galrazo.radio;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Toast;

class LogoutClickListener implements android.view.View.OnClickListener {

	LogoutClickListener(Setting setting) {
		this.setting = setting;
	}

	public void onClick(View view) {
		if(MyApp.autoLoadIntegral){
			// Item order matters: LogoutDialogListener treats position 0 as log out and position 1
			// as cancel.
			String relogin[] = { "退出登录", "取消" };
			ArrayAdapter adapter = new ArrayAdapter(setting, R.layout.dialogListItem, relogin);
			AlertDialog.Builder builder = new android.app.AlertDialog.Builder(setting);
			builder.setTitle(null);
			builder.setAdapter(adapter, new LogoutDialogListener(this));
			AlertDialog d = builder.create();
			Window window = d.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.bottomDialogAnimation);
			d.show();
		}else{
			Toast.makeText(setting, "您已退出登录",
					Toast.LENGTH_LONG).show();
		}
	}

	final Setting setting;
}
