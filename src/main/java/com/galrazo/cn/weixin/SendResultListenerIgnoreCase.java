/*
 * Result callback for ImageSendHandler. It records success by message id or failure by send time,
 * then reloads the messages, refreshes the adapter and scrolls to the end.
 */
package com.galrazo.cn.weixin;

import com.galrazo.cn.getui.PushHelper;

class SendResultListenerIgnoreCase implements PushHelper.ResultCallback {
	final ChatMainWeixin.ImageSendHandler outer;

	SendResultListenerIgnoreCase(ChatMainWeixin.ImageSendHandler imageSendHandler) {
		outer = imageSendHandler;
	}

	@Override
	public void onResult(String result, String messageId) {
		// Only the exact strings "true" and "TRUE" match. A mixed-case value such as "True" is
		// treated as a failure.
		if (result != null && (result.equals("true") || result.equals("TRUE"))) {
			// The content type comes from the first message, so the message list must not be
			// empty.
			PushHelper.updateMessageStatus(outer.owner, outer.message.getDuration(),
					outer.message.getMessages().get(0).getContentType(), messageId, 0);
		} else {
			PushHelper.updateStatus(outer.owner, outer.message.getSendTime(), 1);
		}
		// The list is reloaded after every result, and the last row is selected only when more
		// than one message exists.
		outer.owner.messages = outer.owner.loadMessages();
		outer.owner.messageAdapter.notifyDataSetChanged();
		if (outer.owner.messages != null && outer.owner.messages.size() > 1) {
			outer.owner.messageList.setSelection(outer.owner.messages.size() - 1);
		}
	}
}
