/*
 * Handles the HTTP reply to a phone number check for InputPhoneNum. A true favorited flag leads
 * straight to requestCode. A false flag with server text shows that text in a toast. A false flag
 * without text opens a warning dialog whose buttons go to ContinueClickListener or
 * CancelClickListener2. A null reply shows a network toast. Every path that does not request a
 * code, apart from the dialog, makes the confirm button clickable again; in the dialog case the
 * cancel button does that.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.widget.Toast;

import com.galrazo.cn.model2.PostInfo;

class PhoneCheckCallback implements HttpTask.HttpCallback {
	final InputPhoneNum activity;

	PhoneCheckCallback(InputPhoneNum weiBoVerifyCode)
	{
	   activity = weiBoVerifyCode;
	}
	
	@Override
	public void onResult(Object result) 
	{
		if(result != null){
			// The reply is a PostInfo. Its favorited flag is used as the pass/fail result, and its
			// text carries the server's message.
			PostInfo checkResult = (PostInfo)result;
			if(checkResult.getFavorited()){
				activity.requestCode(activity.phoneNumber);
			}else{
				if(checkResult.getText()!=null&&!checkResult.getText().equals(""))
				{
					Toast.makeText(activity.getApplicationContext(), checkResult.getText(),
							Toast.LENGTH_LONG).show();
					activity.confirmButton.setClickable(true);
				}else{
					
					new AlertDialog.Builder(activity)
					.setTitle("警告")
					.setMessage(
							"该手机号码已被使用，您可使用手机号码直接登录，若忘记密码可以通过登录界面或“个人中心”页面进行密码重置，继续操作可能会导致原账户无法登录，请确认！")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("继续操作", new ContinueClickListener(this))
					.setNegativeButton("放弃操作", new CancelClickListener2(this))
					.show();
				}
			}
		}else{
			Toast.makeText(activity.getApplicationContext(), "网络君刚刚溜号啦~请检测网络并重试！",
					Toast.LENGTH_LONG).show();
			activity.confirmButton.setClickable(true);
		}
	}
	
}
