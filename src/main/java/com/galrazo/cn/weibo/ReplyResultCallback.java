/*
 * Handles the server's answer to a reply sent by SendCommentClickListener. Only "success" closes
 * the screen with a result; anything else, including null or empty, shows a failure toast.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.widget.Toast;

class ReplyResultCallback implements HttpTask.HttpCallback {
	
	final SendCommentClickListener parent;
	
	ReplyResultCallback(final SendCommentClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResult(final Object result) {
		final String state = (String)result;
		// The progress layout is hidden first, whatever the result, because its visibility is the
		// guard that blocks new sends.
		parent.activity.progressLayout.setVisibility(8);
		if (state != null && !state.equals("")) {
			if (state.equals("success")) {
				Toast.makeText(parent.activity, "回复成功", 0).show();
				final Intent intent = new Intent(parent.activity, WeiBoInterface.class);
				intent.putExtra("Type", 0);
				// Result code -1 is RESULT_OK; the intent carrying Type 0 is returned to the
				// screen that started this one.
				parent.activity.setResult(-1, intent);
				parent.activity.finish();
			} else {
				Toast.makeText(parent.activity, "发送失败，请稍候再试", 0).show();
			}
		} else {
			Toast.makeText(parent.activity, "发送失败，请稍候再试", 0).show();
		}
	}
}
