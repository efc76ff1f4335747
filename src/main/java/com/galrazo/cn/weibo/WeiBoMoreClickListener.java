/*
 * Builds and shows the per-item "more" menu at the bottom of the screen when its button is tapped.
 * The items depend on two facts about the Status: whether it carries a retweeted status with text,
 * and whether it is a type-1 post owned by the current user, a type-1 post owned by someone else,
 * or another type. Both facts go to WeiBoMenuClickListener so it can map each tapped index back to
 * its action.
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

class WeiBoMoreClickListener implements View.OnClickListener{

	private final Status status;
	private final int position;
	final MyWeiBo.WeiboListAdapter owner;
	WeiBoMoreClickListener(MyWeiBo.WeiboListAdapter ownerArg,
			Status statusArg, int positionArg){
		owner = ownerArg;
		status = statusArg;
		position = positionArg;
	}
	
	@Override
	public void onClick(View v) {
		// A null status shows no menu at all.
		if(status != null) {
			
			boolean isForwardWeibo = ((status.getRetweeted_status() != null) &&
					(status.getRetweeted_status().getText() != null));
			if (status.getWeibo_type() == 0) {
				status.getUser();
			}

			String[] menuItemNames;
			boolean isMayReport;
			// Ownership compares MyApp.userId with the owner's name; a null userId or owner makes
			// the post count as someone else's.
			if ((status.getWeibo_type() == 1) &&
					(status.getOwner() != null) &&
					(MyApp.userId != null) &&
					(MyApp.userId.equals(status.getOwner().getName()))) {

				// Own posts get delete instead of report, so the last item is handled as delete.
				isMayReport = false;
				if (isForwardWeibo) {
					menuItemNames = new String[]{"分享", "复制微博", "复制转发微博", "删除微博"};
				} else {
					menuItemNames = new String[]{"分享", "复制微博", "删除微博"};
				}
			} else if (status.getWeibo_type() == 1){

				// Example: another user's post without a retweet lists three items, and report at
				// index 2 is routed to reporting because this flag is true.
				isMayReport = true;
				if (isForwardWeibo) {
					menuItemNames = new String[]{"分享", "复制微博", "复制转发微博", "举报该微博"};
				} else {
					menuItemNames = new String[]{"分享", "复制微博内容", "举报该微博"};
				}
			} else {
				// Other types, including 0, get neither report nor delete, so the list ends after
				// the copy items.
				isMayReport = false;
				if (isForwardWeibo) {
					menuItemNames = new String[]{"分享", "复制微博","复制转发微博"};
				} else {
					menuItemNames = new String[]{"分享", "复制微博内容"};
				}
			}
			
			// Items use R.layout.menu_list_item, and the parent activity is the context for both
			// the adapter and the dialog.
			ArrayAdapter<String> arrAdapter = new ArrayAdapter<String>(
					owner.activity.getParent(), 
					R.layout.menu_list_item, 
					menuItemNames);
			AlertDialog.Builder mMyMenuBuilder = new AlertDialog.Builder(
					owner.activity.getParent());
			mMyMenuBuilder.setTitle(null);
			mMyMenuBuilder.setAdapter(
					arrAdapter, new WeiBoMenuClickListener(this, status, isForwardWeibo, isMayReport, position));
			
			AlertDialog mMyMenuDialog = mMyMenuBuilder.create();

			// Gravity and animation are set on the window before show() so the menu slides in at
			// the bottom.
			Window window = mMyMenuDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.bottom_dialog_animation);
			
			mMyMenuDialog.show();
		}
	}
}
