/*
 * On a long press, shows a one-item dialog whose choice depends on MyApp.voicePlayDevice. A value
 * of 3 offers earpiece playback, and any other value offers speaker playback. The pick goes to an
 * EarpieceClickListener or a SpeakerClickListener, each constructed with this listener.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.View;

import com.galrazo.radio.MyApp;

class VoiceOutputChoiceLongClickListener implements View.OnLongClickListener
{
    final InteractionWeiBo1.TimelineAdapter holder;

    VoiceOutputChoiceLongClickListener(InteractionWeiBo1.TimelineAdapter timelineAdapter)
    {
        holder = timelineAdapter;
    }

    @Override
    public boolean onLongClick(View v)
    {
        CharSequence[] m = {"使用听筒播放语音"};
        CharSequence[] n = {"使用扬声器播放语音"};

        AlertDialog.Builder tipsDialog = new AlertDialog.Builder(holder.activity);
        if (MyApp.voicePlayDevice == 3)
        {
            tipsDialog.setItems(m, new EarpieceClickListener(this)).create();
            tipsDialog.show();
        }
        else
        {
            tipsDialog.setItems(n, new SpeakerClickListener(this)).create();
            tipsDialog.show();
        }
        // Returning false reports the long press as not consumed by this listener.
        return false;
    }
}
