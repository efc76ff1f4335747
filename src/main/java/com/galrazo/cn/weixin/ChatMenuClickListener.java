/*
 * Handles a choice in the dialog opened for a message row. Item 1 deletes the message by its play
 * position, and any other item retries the send according to the message's stored status.
 */
package com.galrazo.cn.weixin;

import android.content.DialogInterface;

class ChatMenuClickListener implements DialogInterface.OnClickListener {
	final ChatMainWeixin.MessageAdapter.ResendClickListener outer;

	ChatMenuClickListener(ChatMainWeixin.MessageAdapter.ResendClickListener resendClickListener) {
		outer = resendClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 1) {
			outer.adapter.owner.deleteMessage(outer.adapter.owner.messages.get(
					outer.position).getPlayPosition());
		} else {
			// The status picks the retry path: 0 calls resendMessage, 1 calls sendCachedImage and
			// 2 calls sendFileMessage. Any other status does nothing.
			switch (outer.adapter.owner.messages.get(outer.position).getStatus()) {
			case 0:
				outer.adapter.owner.resendMessage(outer.message);
				break;
			case 1:
				outer.adapter.owner.sendCachedImage(outer.message);
				break;
			case 2:
				outer.adapter.owner.sendFileMessage(outer.message);
				break;
			default:
				break;
			}
		}
	}
}
