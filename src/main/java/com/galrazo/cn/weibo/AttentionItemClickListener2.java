/*
 * Click listener for an adapter view that keeps a reference to the AttentionPage.LoadTask it was
 * created with.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.AdapterView;

class AttentionItemClickListener2 implements android.widget.AdapterView.OnItemClickListener{
	final AttentionPage.LoadTask owner;
	AttentionItemClickListener2(AttentionPage.LoadTask loadtask){
		owner=loadtask;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
}
