/*
 * Handles the result of sending a new IM. It records success by message id or failure by send
 * time, then reloads the list, refreshes the adapter and scrolls to the end.
 */
package com.galrazo.cn.weixin;

import com.galrazo.cn.database.IM;
import com.galrazo.cn.getui.PushHelper;

class ImSendResultListener implements PushHelper.ResultCallback {
	private final IM im;
	final ChatMainWeixin outer;

	ImSendResultListener(ChatMainWeixin weixin, IM im) {
		super();
		this.outer = weixin;
		this.im = im;
	}

	@Override
	public void onResult(String result, String messageId) {
		// Success means exactly "true" or "TRUE". Any other value, or null, takes the failure
		// branch.
		if (result != null && (result.equals("true") || result.equals("TRUE"))) {
			// The content type is read from the first message, so the IM must hold at least one.
			PushHelper.updateMessageStatus(outer, im.getDuration(), im.getMessages().get(0).getContentType(),
					messageId, 0);
		} else {
			PushHelper.updateStatus(outer, im.getSendTime(), 1);
		}
		outer.messages = outer.loadMessages();
		outer.messageAdapter.notifyDataSetChanged();
		// The selection is skipped when the reloaded list has one message or fewer.
		if (outer.messages != null && outer.messages.size() > 1)
			outer.messageList.setSelection(outer.messages.size() - 1);
	}
}
