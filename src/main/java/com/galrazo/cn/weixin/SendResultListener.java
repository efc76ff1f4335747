/*
 * Result callback for VoiceSendHandler. It records success by message id or failure by send time,
 * then reloads the messages, refreshes the adapter and scrolls to the end.
 */
package com.galrazo.cn.weixin;

import com.galrazo.cn.getui.PushHelper;

class SendResultListener implements PushHelper.ResultCallback {
	final ChatMainWeixin.VoiceSendHandler outer;

	SendResultListener(ChatMainWeixin.VoiceSendHandler voiceSendHandler) {
		outer = voiceSendHandler;
	}

	@Override
	public void onResult(String result, String messageId) {
		// Only lowercase "true" counts as success here. "TRUE", which the image and IM listeners
		// accept, is a failure.
		if (result != null && result.equals("true")) {
			PushHelper.updateMessageStatus(outer.owner, outer.message.getDuration(),
					outer.message.getMessages().get(0).getContentType(), messageId, 0);
		} else {
			PushHelper.updateStatus(outer.owner, outer.message.getSendTime(), 1);
		}
		// Reloading replaces the activity's list. The selection is skipped for one message or
		// fewer.
		outer.owner.messages = outer.owner.loadMessages();
		outer.owner.messageAdapter.notifyDataSetChanged();
		if (outer.owner.messages != null && outer.owner.messages.size() > 1) {
			outer.owner.messageList.setSelection(outer.owner.messages.size() - 1);
		}
	}
}
