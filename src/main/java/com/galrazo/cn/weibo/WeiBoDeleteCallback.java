/*
 * Handles the server reply to a request to delete one weibo. A success reply removes the item from
 * the list activity, shows a confirmation toast and closes the menu dialog. Any other reply only
 * shows a failure toast.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.cn.model.BooleanParser;

class WeiBoDeleteCallback implements HttpTask.HttpCallback {

	private final int section;
	private final int position;
	private final long weiboId;
	private final DialogInterface dialog;
	final MyWeiBo.WeiboListAdapter owner;
	WeiBoDeleteCallback(MyWeiBo.WeiboListAdapter ownerArg,
			int sectionArg, int positionArg, long weiboIdArg, DialogInterface dialogArg) {
		owner = ownerArg;

		section = sectionArg;
		position = positionArg;
		weiboId = weiboIdArg;
		dialog = dialogArg;
	}

	@Override
	public void onResult(Object result) {
		// A null or empty reply is treated like a failure reply, and in both cases the dialog
		// stays open.
		String deleteResult = (String)result;
		if (deleteResult != null
				&& !deleteResult.equals("")) {

			if (BooleanParser.isSuccessTrue(deleteResult)) {

				// section, position and weiboId are passed on unchanged, as they were captured
				// when the delete request was created.
				owner.activity.removeWeiboItem(section, position, weiboId);
				Toast.makeText(owner.activity, "微博删除成功", Toast.LENGTH_SHORT).show();
				
				if (dialog != null) {
					dialog.dismiss();
				}
			} else {
				Toast.makeText(owner.activity, "微博删除失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(owner.activity, "微博删除失败", Toast.LENGTH_SHORT).show();
		}
	}

}
