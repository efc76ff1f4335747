/*
 * Opens NewImageBbrowse on the retweet adapter's original picture URLs, starting at the tapped
 * index.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

import java.util.ArrayList;

class ListImageClickListener implements View.OnClickListener {
	final WeiBoInterface.RetweetPictureAdapter listAdapter;
    private final int position;
    ListImageClickListener(WeiBoInterface.RetweetPictureAdapter adapter,int pos){
    	this.listAdapter=adapter;
    	this.position=pos;
    }
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(listAdapter.weiboInterface,NewImageBbrowse.class);
		Bundle bundle=new Bundle();
		bundle.putBoolean("singel_img", false);
		// The cast only succeeds when originalUrls is an ArrayList at runtime; otherwise
		// ClassCastException is thrown.
		bundle.putStringArrayList("ImaList", (ArrayList<String>) listAdapter.originalUrls);
		intent.putExtra("bundle", bundle);
		// position is the tapped picture's index within that list, and it is passed outside the
		// bundle.
		intent.putExtra("position", position);
		listAdapter.weiboInterface.startActivity(intent);
	}

}
