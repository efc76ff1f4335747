package com.galrazo.cn.discover;

import android.widget.Toast;

import com.umeng.socialize.bean.ay;
import com.umeng.socialize.bean.p;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Shows toasts for the start and the result of a share, on the dialog that began it.
 */
class ShareResultListener implements SocializeListeners.SnsPostListener
{
	final ShareClickListener shareListener;
	ShareResultListener(ShareClickListener listener)
	{
		shareListener = listener;
	}

	@Override
	public void a()
	{
		Toast.makeText(shareListener.dialog, "正在分享，请稍候...", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(p paramp, int stCode, ay paramay)
	{
		// Only status 200 counts as success. Any other status is shown to the user as its number.
		if (stCode == 200)
		{
			Toast.makeText(shareListener.dialog, "分享成功", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(shareListener.dialog, "分享失败 : error code : " + stCode, Toast.LENGTH_SHORT).show();
		}
	}
}
