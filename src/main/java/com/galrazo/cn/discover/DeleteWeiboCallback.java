/*
 * Handles the server reply to a post-delete request. On a success reply it removes the post from
 * the adapter by group position, child position and id, shows a toast, and dismisses the delete
 * dialog.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.cn.model.BooleanParser;
import com.galrazo.cn.weibo.HttpTask;

class DeleteWeiboCallback implements HttpTask.HttpCallback {
	private final int groupPosition;
	private final int childPosition;
	private final long weiboId;
	private final DialogInterface dialog;
	final hotWeiboMain.WeiboListAdapter host;

	DeleteWeiboCallback(hotWeiboMain.WeiboListAdapter owner, int grouPos, int childPos, long id, DialogInterface deleteDialog) {
		host = owner;
		groupPosition = grouPos;
		childPosition = childPos;
		weiboId = id;
		dialog = deleteDialog;
	}
	
	@Override
	public void onResult(Object result) {
		// result must be a String or null; any other type throws ClassCastException here.
		String resultString = (String)result;
		// A null or empty reply is treated as a failure, the same as a reply BooleanParser
		// rejects; in both failure cases the dialog stays open.
		if (resultString != null && !resultString.equals("")) {
			if (BooleanParser.isSuccessTrue(resultString)) {
				host.removeStatus(groupPosition, childPosition, weiboId);
				Toast.makeText(host.outer, "微博删除成功", Toast.LENGTH_SHORT).show();
				if (dialog != null) {
					dialog.dismiss();
				}
			} else {
				Toast.makeText(host.outer, "微博删除失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(host.outer, "微博删除失败", Toast.LENGTH_SHORT).show();
		}
	}
	
}
