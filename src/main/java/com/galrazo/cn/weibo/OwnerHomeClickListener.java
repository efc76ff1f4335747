/*
 * Opens PersonHome for the owner of a comment or repost row, but only while MyApp.autoLoadIntegral
 * is true.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.radio.MyApp;

import java.util.List;

import weibo4android.Status;

class OwnerHomeClickListener implements View.OnClickListener {
	 final WeiBoInterface.StatusListAdapter statusAdapter;
    private final int position;
    OwnerHomeClickListener(WeiBoInterface.StatusListAdapter adapter,int position){
		this.statusAdapter=adapter;
    	this.position=position;
    }
	@Override
	public void onClick(View arg0) {
		if(MyApp.autoLoadIntegral){
			List<Status> statuses=null;
			// currentTab 0 reads the comment list and any other tab reads the repost list.
			// position must therefore index the list of the visible tab, or get throws.
			if(statusAdapter.weiboInterface.currentTab == 0){
				statuses = statusAdapter.weiboInterface.commentStatuses;
			}else{
				statuses = statusAdapter.weiboInterface.repostStatuses;
			}
			if(statuses != null){
				Bundle bundle = new Bundle();
				bundle.putInt("weibo_type", statusAdapter.weiboInterface.weiboType);
				// A weiboType of 0 does nothing. Other types open PersonHome only when the row has
				// an owner, which is passed as Owner inside the Bundle extra.
				if(statusAdapter.weiboInterface.weiboType == 0){
					
				}else{
					if(statuses.get(position).getOwner() != null){
						Intent intent = new Intent(statusAdapter.weiboInterface,PersonHome.class);
						bundle.putSerializable("Owner", statuses.get(position).getOwner());
						intent.putExtra("Bundle", bundle);
						statusAdapter.weiboInterface.startActivity(intent);
						
					}
				}
			}
		}
	}

}
