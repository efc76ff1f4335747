/*
 * Handles the result of a password change on the ResetPassword screen. A null result shows a
 * network-error toast and false shows a failure toast; both leave the screen open. On true it
 * shows a success toast, then either logs the user out and sends them to WeiBoLogin when
 * MyApp.autoLoadIntegral is set, or only broadcasts InputPhoneNumFinish; both success paths finish
 * the screen.
 */
package com.galrazo.cn.weibo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.RadioStation;
import com.galrazo.cn.weibologin.WeiBoLogin;

class PasswordResetCallback implements HttpTask.HttpCallback {
  final ResetPassword resetPassword;

  PasswordResetCallback(ResetPassword resetPassword) {
    this.resetPassword = resetPassword;
  }

  @Override
  public void onResult(Object result) {
    if (result != null) {
      // Any non-null result must be a Boolean, otherwise this cast throws ClassCastException.
      boolean success = (Boolean) result;
      if (success) {
        // 成功
        Toast.makeText(resetPassword.getApplicationContext(), "密码修改成功，请使用新密码登录！", Toast.LENGTH_SHORT).show();
        if (MyApp.autoLoadIntegral) {
          // Global login fields are reset so the app treats the user as logged out;
          // autoLoadIntegral is cleared as well, so later successes in this process take the else
          // branch.
          new HttpTask().runAsyncNoArgs();
          MyApp.loggedIn = false;
          MyApp.autoLoadIntegral = false;
          MyApp.loginName = "";
          MyApp.userId = "";
          MyApp.sessionToken = "";
          SharedPreferences sharedPre =
              resetPassword.getSharedPreferences("weibo_user_info", Context.MODE_PRIVATE);
          // Only the saved password key is removed here and the username key from AppConfig below;
          // commit writes each change synchronously before the broadcasts go out.
          Editor obj = sharedPre.edit();
          obj.remove("passWord0");
          obj.commit();
          sharedPre = resetPassword.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
          obj = sharedPre.edit();
          obj.remove("username");
          obj.commit();
          // 发送广播通知相关页面
          Intent intent = new Intent(MyApp.actionWeiboHasLogin);
          resetPassword.sendBroadcast(intent);
          intent = new Intent("InputPhoneNumFinish");
          intent.putExtra("close", "close");
          resetPassword.sendBroadcast(intent);
          // CloseAll and InputPhoneNumFinish both carry close=close so listening screens can shut
          // themselves before the login screen opens.
          intent = new Intent("CloseAll");
          intent.putExtra("close", "close");
          resetPassword.sendBroadcast(intent);

          Intent courseDetailIntent = new Intent(resetPassword, WeiBoLogin.class);
          // The login screen gets RadioStation as its deterClass extra.
          courseDetailIntent.putExtra("deterClass", RadioStation.class);
          resetPassword.startActivity(courseDetailIntent);
          resetPassword.finish();
        } else {
          Intent intent = new Intent("InputPhoneNumFinish");
          intent.putExtra("close", "close");
          resetPassword.sendBroadcast(intent);
          resetPassword.finish();
        }
      } else {
        // 失败
        Toast.makeText(resetPassword.getApplicationContext(), "密码修改失败，请稍候再试！",
            Toast.LENGTH_SHORT).show();
        return;
      }
    } else {// 网络撞坏了
      Toast.makeText(resetPassword.getApplicationContext(), "网络君刚刚溜号啦，请重试！",
          Toast.LENGTH_SHORT).show();
      return;
    }
  }
}
