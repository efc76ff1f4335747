/*
 * Handles the reply to a comment deletion. A null, empty or unsuccessful reply shows a failure
 * toast; success shows a success toast, refreshes the status counts and removes the comment from
 * the loaded list.
 */
package com.galrazo.cn.weibo;

import android.widget.Toast;

import com.galrazo.cn.model.BooleanParser;

class DeleteCommentCallback implements HttpTask.HttpCallback {
    final WeiBoInterface activity;
    private final int position;
    private final long commentId;
    DeleteCommentCallback(WeiBoInterface wbi,int position,long commentId){
    	this.activity=wbi;
    	this.position = position;
    	this.commentId = commentId;
    }
	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object param) {
		String result = (String) param;
		if(result == null || "".equals(result)){
			Toast.makeText(activity, "评论删除失败", Toast.LENGTH_SHORT).show();
		}else if(BooleanParser.isSuccessOne(result)){
			Toast.makeText(activity, "评论删除成功", Toast.LENGTH_SHORT).show();
			activity.refreshStatusCounts(activity.status);
			// Removal needs position to be in range and the entry there to still carry commentId,
			// so a list that has shifted is left alone. For example, position 3 in a three-item
			// list removes nothing.
			if(activity.commentStatuses != null && activity.commentStatuses.size() > position && activity.commentStatuses.get(position) != null && activity.commentStatuses.get(position).getId() == commentId){
				activity.commentStatuses.remove(position);
				if(activity.currentTab == 0 && activity.commentAdapter != null){
					activity.commentAdapter.notifyDataSetChanged();
				}
				return;
			}
		}else{
			Toast.makeText(activity, "评论删除失败", Toast.LENGTH_SHORT).show();
		}
		
	}

}
