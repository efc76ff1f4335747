/*
 * Builds the popup menu for a status in MentionMeWeiBo's list. The item labels depend on the weibo
 * type, whether MyApp.userId owns the status, and whether it has retweeted text. They are shown in
 * a bottom-anchored AlertDialog whose item clicks go to WeiboMenuClickListener3 with the status,
 * hasOriginal, is139 and position.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

import weibo4android.Status;

/**
 * 微博的菜单项监听器
 * 
 */
class MenuPopupClickListener implements View.OnClickListener {

	private final Status status;// 微博
	private final int position;// 位置
	final MentionMeWeiBo.WeiboListAdapter holder;

	/**
	 * @param holder
	 *            持有者
	 * @param status
	 *            微博对象
	 * @param position
	 *            位置
	 */
	MenuPopupClickListener(MentionMeWeiBo.WeiboListAdapter holder, Status status,
			int position) {
		this.holder = holder;
		this.status = status;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// A null status shows no menu.
		if (status != null) {
			boolean hasOriginal = false;
			boolean is139 = false;
			String[] listStrings = null;
			// hasOriginal needs both a retweeted status and non-null text; a retweet with null
			// text gets the shorter menu without the retweet copy item.
			if (status.getRetweeted_status() != null
					&& status.getRetweeted_status().getText() != null) {
				hasOriginal = true;
			}
			if (status.getWeibo_type() == 0) {
				is139 = status.getUser() == null ? false : true;
			}
			// Ownership compares MyApp.userId with the owner's user name. Owned type-1 statuses
			// get a delete item, other type-1 statuses get a report item and is139 true, and all
			// other types get only share and copy items. Example: a non-owned type-1 status with
			// retweeted text gets four items, ending with report.
			if (status.getWeibo_type() == 1
					&& status.getOwner() != null
					&& MyApp.userId != null
					&& MyApp.userId.equals(status.getOwner()
							.getUserName())) {
				if (hasOriginal) {
					listStrings = new String[] { "分享", "复制微博", "复制转发微博", "删除微博" };
					is139 = false;
				} else {
					listStrings = new String[] { "分享", "复制微博", "删除微博" };
					is139 = false;
				}
			} else if (status.getWeibo_type() == 1) {
				if (hasOriginal) {
					listStrings = new String[] { "分享", "复制微博", "复制转发微博", "举报该微博" };
					is139 = true;
				} else {
					listStrings = new String[] { "分享", "复制微博内容", "举报该微博" };
					is139 = true;
				}
			} else {
				if (hasOriginal) {
					listStrings = new String[] { "分享", "复制微博", "复制转发微博" };
					is139 = false;
				} else {
					listStrings = new String[] { "分享", "复制微博内容" };
					is139 = false;
				}
			}
			// The adapter and builder use the activity's parent as context, so the activity must
			// be embedded in a parent activity; getParent() is null otherwise.
			ArrayAdapter<String> popupListAdapter = new ArrayAdapter<String>(
					holder.activity.getParent(), R.layout.popup_list_item,
					listStrings);
			AlertDialog.Builder builder = new AlertDialog.Builder(holder.activity.getParent());
			builder.setTitle(null);
			builder.setAdapter(popupListAdapter, new WeiboMenuClickListener3(
					this, status, hasOriginal, is139, position));
			AlertDialog dialog = builder.create();
			Window window = dialog.getWindow();
			// Gravity and animation are set after create() and before show(), so the dialog opens
			// at the bottom with the popup animation.
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.popup_bottom_animation);
			dialog.show();
		}
	}

}
