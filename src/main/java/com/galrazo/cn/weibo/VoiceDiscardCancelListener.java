/*
 * Cancel button of the discard-voice dialog; it does nothing, so the recorded voice file and
 * sourceId are kept.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

/**
 * 取消舍弃事件监听器
 */
class VoiceDiscardCancelListener implements DialogInterface.OnClickListener {
    final VoiceRecordTouchListener touchListener;

    VoiceDiscardCancelListener(VoiceRecordTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
