/*
 * Handles the result of resending a stored IM. It marks the message sent or failed in storage,
 * then reloads the list and scrolls to the end.
 */
package com.galrazo.cn.weixin;

import com.galrazo.cn.database.IM;
import com.galrazo.cn.getui.PushHelper;

class ImResendResultListener implements PushHelper.ResultCallback {
	private final IM im;
	final ChatMainWeixin outer;

	ImResendResultListener(ChatMainWeixin weixin, IM im) {
		super();
		this.outer = weixin;
		this.im = im;
	}

	@Override
	public void onResult(String result, String messageId) {
		// Only the exact strings "true" or "TRUE" count as success. Null, "True" or anything else
		// is a failure.
		if (result != null && (result.equals("true") || result.equals("TRUE"))) {
			// On success the status is set by message id, using the content type of the first
			// message, so getMessages() must not be empty. A failure is recorded by send time with
			// status 1.
			PushHelper.updateMessageStatus(outer, im.getDuration(), im.getMessages().get(0).getContentType(),
					messageId, 0);
		} else {
			PushHelper.updateStatus(outer, im.getSendTime(), 1);
		}
		// Messages are reloaded from storage after every result. With one message or fewer, no
		// selection is made.
		outer.messages = outer.loadMessages();
		outer.messageAdapter.notifyDataSetChanged();
		if (outer.messages != null && outer.messages.size() > 1)
			outer.messageList.setSelection(outer.messages.size() - 1);
	}
}
