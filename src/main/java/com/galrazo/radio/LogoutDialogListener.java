/*
 * Carries out the choice made in the logout list. Position 0 unbinds the client through HttpTask,
 * clears MyApp's login name, user id and session token along with its login flags, removes the
 * stored password and user name, opens the login screen with RadioStation as its deterClass extra,
 * broadcasts MyApp.actionWeiboHasLogin and finishes the settings activity. Position 1 only
 * dismisses the dialog.
 */
package com.galrazo.radio;

import android.content.DialogInterface;
import android.content.Intent;

import com.galrazo.cn.weibo.HttpTask;
import com.galrazo.cn.weibologin.WeiBoLogin;

class LogoutDialogListener implements android.content.DialogInterface.OnClickListener {

	LogoutDialogListener(LogoutClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int position) {
		switch (position) {
			case 0:
				(new HttpTask()).unbindClient();	
				MyApp.loggedIn = false;
				MyApp.autoLoadIntegral = false;
				MyApp.loginName = "";
				MyApp.userId = "";
				MyApp.sessionToken = "";
				parent.setting
						.getSharedPreferences("weibo_user_info", 0)
						.edit()
						.remove("passWord0")
						.commit();
				parent.setting
						.getSharedPreferences("AppConfig", 0)
						.edit()
						.remove("username")
						.commit();
						
				Intent it = new Intent(parent.setting, WeiBoLogin.class);
				// Class objects are Serializable, so RadioStation.class can travel as an extra
				// under the key deterClass.
				it.putExtra("deterClass", RadioStation.class);
				parent.setting.startActivity(it);
			  Intent it2 = new Intent(MyApp.actionWeiboHasLogin);
			  parent.setting.sendBroadcast(it2);	
			  parent.setting.finish();
			  break;
			case 1:
				dialog.dismiss();
				break;

			default:
				break;
			
		}
	}

	final LogoutClickListener parent;
}
