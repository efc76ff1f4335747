/*
 * Discards the recorded voice. It hides the hint, restores the voice button icon, zeroes sourceId,
 * drops mediaFile and calls reset on the activity.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.view.View;

import com.galrazo.radio.R;

/**
 * 舍弃录音监听器
 */
class VoiceDiscardConfirmListener implements DialogInterface.OnClickListener {
    final VoiceRecordTouchListener touchListener;

    VoiceDiscardConfirmListener(VoiceRecordTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 设置提示消息隐藏
        touchListener.activity.hintView.setVisibility(View.GONE);
        touchListener.activity.emojiButton2.setImageResource(R.drawable.voiceIcon);
        // With sourceId at 0, the next press in VoiceRecordTouchListener records again instead of
        // asking to discard.
        touchListener.activity.sourceId = 0L;
        touchListener.activity.mediaFile = null;
        touchListener.activity.reset();
    }
}
