/*
 * Context-menu listener for the chat screen that keeps a ChatMainWeixin reference but adds no
 * items when the menu is created.
 */
package com.galrazo.cn.weixin;

import android.view.ContextMenu;
import android.view.View;

class ChatContextMenuListener implements View.OnCreateContextMenuListener {

	final ChatMainWeixin outer;

	ChatContextMenuListener(ChatMainWeixin chatMainWeixin) {
		outer = chatMainWeixin;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
	}

}
