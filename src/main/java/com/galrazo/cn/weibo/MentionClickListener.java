/*
 * Opens GetHostList from the repost page with a plain startActivity, so no result comes back
 * through onActivityResult.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

/**
 * 转发微博中主持人按钮监听器：打开主持人列表，选中的主持人以@名字送回输入框
 */
class MentionClickListener implements View.OnClickListener {
	final TranspondWeiBo owner;

	MentionClickListener(TranspondWeiBo owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startActivity(new Intent(owner, GetHostList.class));
	}
}
