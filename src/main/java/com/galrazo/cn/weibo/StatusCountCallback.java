/*
 * Receives a Status with fresh counts and writes its comment and repost counts into the two tab
 * labels through string resources used as format patterns.
 */
package com.galrazo.cn.weibo;

import com.galrazo.radio.R;

import weibo4android.Status;

class StatusCountCallback implements HttpTask.HttpCallback {
    final WeiBoInterface activity;
   StatusCountCallback(WeiBoInterface wbi){
   this.activity=wbi;
   }
	@Override
	public void onResult(Object param) {
		Status status = (Status) param;
		if(status != null){
			if(activity.commentTabView != null){
				activity.commentTabView.setText(String.format(activity.getResources().getString(R.string.commentCountFormat), status.getComments_count()+""));
			}
			if(activity.repostTabView != null){
				activity.repostTabView.setText(String.format(activity.getResources().getString(R.string.actionSpareOne), status.getReposts_count()+""));
			}
		}
		// Cleared even when status is null, so a failed count lookup does not leave the flag set.
		activity.isRequesting = false;
	}

}
