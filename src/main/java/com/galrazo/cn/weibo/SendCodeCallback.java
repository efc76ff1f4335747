/*
 * Handles the HTTP reply to a send-code request made from InputPhoneNum. On a true favorited flag,
 * it opens InputVerifyCode with the askFor mode, the phone number, and the reply's like count as
 * the time extra. Otherwise it shows the reply's text, or a generic network toast when the text is
 * null or empty or the reply itself is null. The confirm button is made clickable again on every
 * path.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.widget.Toast;

import com.galrazo.cn.model2.PostInfo;

class SendCodeCallback implements HttpTask.HttpCallback {
	final InputPhoneNum activity;

	/** 待验证的手机号 */
	private final String phone;

	SendCodeCallback(InputPhoneNum weiBoVerifyCode, String phoneNum)
	{
	   activity = weiBoVerifyCode;
	   phone = phoneNum;
	}

	@Override
	public void onResult(Object result)
	{
		if (result != null){
			PostInfo phoneResult = (PostInfo) result;
			if (phoneResult.getFavorited())
			{
				Intent tmpIntent = new Intent();
				tmpIntent.putExtra("askFor", activity.askFor);
				tmpIntent.putExtra("time", phoneResult.getLikeCount());
				tmpIntent.putExtra("phone", phone);
				tmpIntent.setClass(activity, InputVerifyCode.class);
				activity.startActivity(tmpIntent);
			}
			else
			{
				if (phoneResult.getText() != null
				  && !phoneResult.getText().equals(""))
				{
					Toast.makeText(activity.getApplicationContext(),
					  phoneResult.getText(), Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(activity.getApplicationContext(),
					  "网络君刚刚溜号啦~请检测网络并重试！", Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			Toast.makeText(activity.getApplicationContext(), "网络君刚刚溜号啦~请检测网络并重试！",
					Toast.LENGTH_LONG).show();
		}
		
		// Runs after every branch, including success, so the button never stays disabled after a
		// reply.
		activity.confirmButton.setClickable(true);
	}
}
