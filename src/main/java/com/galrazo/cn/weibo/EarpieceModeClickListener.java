/*
 * Dialog item handler that sets MyApp.voicePlayDevice to 0, shows a toast announcing earpiece
 * playback and saves the app config. It reaches the activity through the long-click listener that
 * built the dialog.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

class EarpieceModeClickListener implements DialogInterface.OnClickListener
{
    final VoiceOutputLongClickListener parent;

    EarpieceModeClickListener(VoiceOutputLongClickListener voiceOutputLongClickListener)
    {
        parent = voiceOutputLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        MyApp.voicePlayDevice = 0;
        Toast.makeText(parent.holder.activity, "使用听筒播放语音", Toast.LENGTH_SHORT).show();
        MyApp.saveAppConfig(parent.holder.activity);
        if (dialog != null)
            dialog.dismiss();
    }
}
