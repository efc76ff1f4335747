/*
 * Turns the string result of a like request into a toast. Null, empty or "failed" ask the user to
 * try again, "exists" says the item was already liked, and any other value counts as one more
 * like.
 */
package com.galrazo.cn.weibo;

import android.widget.Toast;

class LikeResultListener implements HttpTask.HttpCallback {
	final WeiBoInterface host;

	LikeResultListener(WeiBoInterface weiBoInterface) {
		host = weiBoInterface;
	}

	@Override
	public void onResult(Object result) {

		String good = (String) result;
		if (good == null || good.equals("")) {
			Toast.makeText(host, "失败了，再赞一次吧！",
					Toast.LENGTH_SHORT).show();
		} else if (good.equals("failed")) {
			Toast.makeText(host, "失败了，再赞一次吧！",
					Toast.LENGTH_SHORT).show();
		} else if (good.equals("exists")) {
			Toast.makeText(host, "您已经赞过啦~",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(host, "赞 + 1",
					Toast.LENGTH_SHORT).show();
		}
	}
}
