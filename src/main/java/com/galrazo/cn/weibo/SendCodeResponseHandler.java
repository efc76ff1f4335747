/*
 * Handles the HTTP reply when InputVerifyCode asks for a code to be sent. On success it shows a
 * toast, sets the activity's countdown from the reply's like count, and starts a CountdownTask
 * thread. Every failure, including a null reply, shows a toast and makes resendView clickable
 * again.
 */
package com.galrazo.cn.weibo;

import android.widget.Toast;

import com.galrazo.cn.model2.PostInfo;

class SendCodeResponseHandler implements HttpTask.HttpCallback {
	final InputVerifyCode activity;

	SendCodeResponseHandler(InputVerifyCode inputVerifyCode)
	{
	   activity = inputVerifyCode;
	}

	@Override
	public void onResult(Object result)
	{
		if (result != null)
		{
			PostInfo sendCodeResult = (PostInfo) result;
			if (sendCodeResult.getFavorited())
			{
				Toast.makeText(activity.getApplicationContext(), "验证码发送成功，请注意查收短信！",
				  Toast.LENGTH_LONG).show();
				// countdown must be set before the thread starts, because CountdownTask stops as
				// soon as it reads a value of zero or less; e.g. 60 gives 60 one-second steps.
				activity.countdown = sendCodeResult.getLikeCount();
				new Thread(new CountdownTask(SendCodeResponseHandler.this))
				  .start();
			}
			else
			{
				if (sendCodeResult.getText() != null
				  && !sendCodeResult.getText().equals(""))
				{
					Toast.makeText(activity.getApplicationContext(),
					  sendCodeResult.getText(), Toast.LENGTH_LONG).show();
					activity.resendView.setClickable(true);
				}
				else
				{
					Toast.makeText(activity.getApplicationContext(),
					  "网络君刚刚溜号啦~请检测网络并重试！", Toast.LENGTH_LONG).show();
					activity.resendView.setClickable(true);
				}
			}
		}
		else
		{
			Toast.makeText(activity.getApplicationContext(), "网络君刚刚溜号啦~请检测网络并重试！",
					Toast.LENGTH_LONG).show();
			activity.resendView.setClickable(true);
		}
	}
}
