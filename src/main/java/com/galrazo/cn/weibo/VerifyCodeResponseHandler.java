/*
 * Handles the HTTP reply to a submitted verification code and branches on the activity's askFor
 * mode. Mode 0 broadcasts the InputPhoneNumFinish close action and sends the phone to
 * MyApp.actionChangeFinish. Mode 2 opens ResetPassword with the reply's image URL and thumbnail as
 * verCode and userGuid. Mode 1 broadcasts the same close action and opens WeiBoRegist with the
 * phone and the image URL as passCode. Every success path finishes this activity, while a failure
 * only shows a toast.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.model2.PostInfo;
import com.galrazo.cn.weibologin.WeiBoRegist;

class VerifyCodeResponseHandler implements HttpTask.HttpCallback {
	final InputVerifyCode activity;

	VerifyCodeResponseHandler(InputVerifyCode inputVerifyCode)
	{
	   activity = inputVerifyCode;
	}

	@Override
	public void onResult(Object result)
	{
		if (result != null)
		{
			PostInfo verifyCodeResult = (PostInfo) result;
			if (verifyCodeResult.getFavorited())
			{
				if (activity.askFor == 0)
				{
					Toast.makeText(activity.getApplicationContext(),
					  "手机号码修改成功啦~", Toast.LENGTH_LONG).show();
					Intent stopIntent = new Intent("InputPhoneNumFinish");
					stopIntent.putExtra("close", "close");
					activity.sendBroadcast(stopIntent);

					Intent finishIntent = new Intent(MyApp.actionChangeFinish);
					finishIntent.putExtra("content", activity.phone);
					activity.sendBroadcast(finishIntent);

					activity.finish();
				}
				else if (activity.askFor == 2)
				{
					Intent i = new Intent(activity,
					  ResetPassword.class);
					i.putExtra("verCode", verifyCodeResult.getImageUrl());
					i.putExtra("userGuid", verifyCodeResult.getThumbnail());
					activity.startActivity(i);
					activity.finish();
				}
				else if (activity.askFor == 1)
				{
					Intent stopIntent = new Intent("InputPhoneNumFinish");
					stopIntent.putExtra("close", "close");
					activity.sendBroadcast(stopIntent);
					Intent tmpIntent = new Intent(activity,
					  WeiBoRegist.class);
					tmpIntent.putExtra("phone", activity.phone);
					tmpIntent.putExtra("passCode", verifyCodeResult.getImageUrl());
					activity.startActivity(tmpIntent);
					activity.finish();
				}
				else
				{
					// Any other askFor value just finishes the activity.
					activity.finish();
				}
			}
			else
			{
				// On failure the reply's own text is shown, with no fallback for null or empty
				// text.
				Toast.makeText(activity.getApplicationContext(),
				  verifyCodeResult.getText(), Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(activity.getApplicationContext(), "网络君刚刚溜号啦~请检测网络并重试！",
					Toast.LENGTH_LONG).show();
		}
	}
}
