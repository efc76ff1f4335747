/*
 * Dialog item handler that sets MyApp.voicePlayDevice to 3, shows a toast announcing speaker
 * playback and saves the app config. After this, the next long press offers earpiece playback
 * instead.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

class SpeakerModeClickListener implements DialogInterface.OnClickListener
{
    final VoiceOutputLongClickListener parent;

    SpeakerModeClickListener(VoiceOutputLongClickListener voiceOutputLongClickListener)
    {
        parent = voiceOutputLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        MyApp.voicePlayDevice = 3;
        Toast.makeText(parent.holder.activity, "使用扬声器播放语音", Toast.LENGTH_SHORT).show();
        MyApp.saveAppConfig(parent.holder.activity);
        if (dialog != null)
            dialog.dismiss();
    }
}
