package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.cn.model.BooleanParser;

/**
 * Handles the server reply to a delete request for one status.
 */
class DeleteWeiboCallback implements AsyncHttpRequest.HttpCallback {
	 final PersonHome.StatusAdapter host;
	    private final int position;
	    private final int type;
	    private final long id;
	    private final DialogInterface dialog;

	    DeleteWeiboCallback(PersonHome.StatusAdapter host, int position, int type, long id, DialogInterface dialog) {
	        this.host = host;
	        this.position = position;
	        this.type = type;
	        this.id = id;
	        this.dialog = dialog;
	    }

	    @Override
	    public void onResult(Object result) {

			String jsonStr = (String) result;

			// A null or empty reply counts as failure and leaves the list and dialog untouched.
			if (jsonStr != null && !jsonStr.equals("")) {
				boolean success = BooleanParser
						.isSuccessTrue(jsonStr);
				if (success) {
					// The local entry is removed only after the server confirms, keeping list and
					// server in step.
					host.personHome.removeStatus(position, type, id);
					
					Toast.makeText(host.personHome,
							"微博删除成功", Toast.LENGTH_SHORT).show();
					
					// On failure the dialog stays open so the user can try again.
					if (dialog != null)
						dialog.dismiss();
					
				} else {
					Toast.makeText(host.personHome,
							"微博删除失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(host.personHome,
						"微博删除失败", Toast.LENGTH_SHORT).show();
			}
	    }
}
