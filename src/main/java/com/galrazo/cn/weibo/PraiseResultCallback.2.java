package com.galrazo.cn.weibo;

import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.commons.CommonUtils;

/**
 * Handles the praise reply: "failed" and empty or null both show a retry toast, "exists" shows the
 * already-praised toast, and anything else counts as success.
 */
class PraiseResultCallback implements HttpTask.ResultCallback {

	final PraiseClickListener2 parent;

	private final MyWeiBo.ViewHolder holder;

	private final int position;

	PraiseResultCallback(PraiseClickListener2 parent, int position,
			MyWeiBo.ViewHolder holder) {
		this.parent = parent;
		this.position = position;
		this.holder = holder;
	}

	public void onResult(Object result) {
		String response = (String) result;
		if (response == null || response.equals("")) {
			Toast.makeText(
					parent.adapter.host,
					"\u5931\u8d25\u4e86\uff0c\u518d\u8d5e\u4e00\u6b21\u5427\uff01",
					Toast.LENGTH_SHORT).show();
		} else {
			if (response.equals("failed")) {
				Toast.makeText(
						parent.adapter.host,
						"\u5931\u8d25\u4e86\uff0c\u518d\u8d5e\u4e00\u6b21\u5427\uff01",
						Toast.LENGTH_SHORT).show();
			} else if (response.equals("exists")) {
				Toast.makeText(
						parent.adapter.host,
						"\u60a8\u5df2\u7ecf\u8d5e\u8fc7\u5566~",
						Toast.LENGTH_SHORT).show();
			} else {
				// The count is raised locally by one rather than reloaded, so the list and the
				// visible row stay in step without another request.
				long praiseCount = parent.adapter.host.weiboList.get(position)
						.getPraise_count() + 1;
				holder.praiseCount.setText(CommonUtils
						.formatLongCount(praiseCount));
				parent.adapter.host.weiboList.get(position).setPraise_count(
						praiseCount);
				if ("MyWeiBo" != null
						&& !"MyWeiBo".equals("")) {
					// Persists the whole list under this key so the new count survives a reload
					// from the database.
					parent.adapter.host.saveStatusesToDb(
							parent.adapter.host.weiboList, MyApp.userId,
							"MyWeiBo");
				}
				Toast.makeText(
						parent.adapter.host,
						"\u8d5e + 1",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
