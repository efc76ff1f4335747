/*
 * Opens NewImageBbrowse on the grid adapter's full list of original picture URLs, starting at the
 * tapped picture's index.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

import java.util.ArrayList;

class GridImageClickListener implements View.OnClickListener {
	final WeiBoInterface.PictureGridAdapter gridAdapter;
    private final int position;
    GridImageClickListener(WeiBoInterface.PictureGridAdapter adapter,int pos){
    	this.gridAdapter=adapter;
    	this.position=pos;
    }
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(gridAdapter.weiboInterface,NewImageBbrowse.class);
		Bundle bundle=new Bundle();
		// Set to false here; the single-picture path sets it to true and passes one imageurl
		// instead of a list.
		bundle.putBoolean("singel_img", false);
		// The cast only succeeds when originalUrls is an ArrayList at runtime; any other List type
		// throws ClassCastException.
		bundle.putStringArrayList("ImaList", (ArrayList<String>) gridAdapter.originalUrls);
		intent.putExtra("bundle", bundle);
		intent.putExtra("position", position);
		gridAdapter.weiboInterface.startActivity(intent);
	}

}
