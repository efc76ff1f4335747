/*
 * Shows a bottom-anchored action menu for one status whose items depend on its type, whether the
 * logged-in user owns it and whether it carries a retweet; WeiboActionDialogListener maps the
 * clicked index back using the same two flags.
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

class WeiboActionClickListener implements View.OnClickListener {
	 final PersonHome.StatusAdapter host;
	    private final Status status;
	    private final int position;

	    WeiboActionClickListener(PersonHome.StatusAdapter host, Status status, int position ) {
	        this.host = host;
	        this.status = status;
	        this.position = position;
	    }

	    @Override
	    public void onClick(View v) {
	    	
	    	// A null status makes the click do nothing.
	    	if (status == null)
				return;
	    	
	    	// A retweet counts only when it exists and has non-null text; this decides whether
	    	// "copy retweet" sits at index 2.
	    	boolean hasRetweeted = false;
			if (status.getRetweeted_status() != null
					&& status.getRetweeted_status().getText() != null)
				hasRetweeted = true;
			
			if (status.getWeibo_type() == 0) {
				status.getUser();
			}
			
			
			boolean reportWeibo = false;
			String[] actionNameList = null;
			

			// Type 1 owned by the user, matched by MyApp.userId equal to the owner's user name:
			// the last item is delete and reportWeibo stays false.
			if (status.getWeibo_type() == 1 && status.getOwner()!=null && MyApp.userId != null && MyApp.userId.equals(status.getOwner().getUserName())) {
				if (hasRetweeted)
					actionNameList = new String[] {"分享", "复制微博", "复制转发微博", "删除微博"};
				else
					actionNameList = new String[] {"分享", "复制微博", "删除微博"};
			} else if (status.getWeibo_type() == 1) {
				if (hasRetweeted)
					actionNameList = new String[] {"分享", "复制微博", "复制转发微博", "举报该微博"};
				else
					actionNameList = new String[] {"分享", "复制微博内容", "举报该微博"};
				
				// Set for every type 1 status not owned by the user, which makes the last item
				// report.
				reportWeibo = true;
			} else {
				// Other types get no delete or report item, so the menu has at most three entries
				// and index 3 never arrives.
				if (hasRetweeted)
					actionNameList = new String[] {"分享", "复制微博", "复制转发微博"};
				else 
					actionNameList = new String[] {"分享", "复制微博内容"};
			}
			
			
			ArrayAdapter<String> arrayAdapterData = new ArrayAdapter<String>(host.personHome,
		            R.layout.dialog_list_item, actionNameList);
			

			AlertDialog.Builder builder = new AlertDialog.Builder(host.personHome);
			builder.setTitle(null);
			builder.setAdapter(arrayAdapterData, new WeiboActionDialogListener(this, status, hasRetweeted, reportWeibo, position));
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			
			Window win = dialog.getWindow();
			win.setGravity(Gravity.BOTTOM);
			win.setWindowAnimations(R.style.bottom_dialog_animation);
			dialog.show();
	    }
}
