/*
 * On a long press, offers a one-item dialog that toggles voice output. A value of 3 in
 * MyApp.voicePlayDevice offers earpiece playback via EarpieceModeClickListener, which sets it to
 * 0. Any other value offers speaker playback via SpeakerModeClickListener, which sets it to 3.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.View;

import com.galrazo.radio.MyApp;

class VoiceOutputLongClickListener implements View.OnLongClickListener
{
    final InteractionWeiBo1.TimelineAdapter holder;

    VoiceOutputLongClickListener(InteractionWeiBo1.TimelineAdapter timelineAdapter)
        {
        holder = timelineAdapter;
    }

    @Override
    public boolean onLongClick(View v)
    {
        CharSequence[] m1 = {"使用听筒播放语音"};
        CharSequence[] m2 = {"使用扬声器播放语音"};
        AlertDialog.Builder tipsDialog = new AlertDialog.Builder(holder.activity);
        if (MyApp.voicePlayDevice == 3)
        {
            tipsDialog.setItems(m1, new EarpieceModeClickListener(this)).create();
            tipsDialog.show();
        }
        else
        {
            tipsDialog.setItems(m2, new SpeakerModeClickListener(this)).create();
            tipsDialog.show();
        }
        // Returning false reports the long press as not consumed by this listener.
        return false;
    }
}
