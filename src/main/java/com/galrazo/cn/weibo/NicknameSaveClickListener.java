/*
 * Save button handler for the edit page. When editing the nickname, it accepts a trimmed nickname
 * whose byte length is 4 to 30 and that contains no @, #, < or >. On success it broadcasts the
 * nickname and closes the page; any other title goes to the page's submit.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

class NicknameSaveClickListener implements View.OnClickListener {
	final EditPage page;

	NicknameSaveClickListener(EditPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (page.titleText != null && page.titleText.equals("编辑昵称")) { // 昵称修改
			String nick = page.editText.getText().toString().trim();
			long length = page.getByteLength(nick);
			if (length < 4) {
				Toast.makeText(page, "用户昵称不能小于4个字符", Toast.LENGTH_SHORT)
						.show();
			} else if (length > 30) {
				Toast.makeText(page, "用户昵称不能大于30个字符",
						Toast.LENGTH_SHORT).show();
			} else if (nick.contains("@") || nick.contains("#")
					|| nick.contains("<") || nick.contains(">")) {
				Toast.makeText(page, "用户昵称含有非法字符", Toast.LENGTH_SHORT)
						.show();
			} else { // 修改成功
				// Listeners read the new nickname from the content extra.
				Intent i = new Intent(MyApp.actionChangeFinish);
				i.putExtra("content", nick);
				page.sendBroadcast(i);
				page.finish();
			}
		} else {
			page.submit();
		}
	}
}
