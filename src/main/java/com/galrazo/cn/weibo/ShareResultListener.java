/*
 * Reports a share's progress with toasts: a waiting message when it starts, then a success message
 * for code 200 or a failure message that includes the code. It reaches the activity through the
 * InteractionOptionsListener that created it.
 */
package com.galrazo.cn.weibo;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener
{
    final InteractionOptionsListener parent;
    ShareResultListener(InteractionOptionsListener optionsListener)
    {
        parent = optionsListener;
    }

    @Override
    public void onStart()
    {
        Toast.makeText(parent.host.holder.activity, "正在分享，请稍候...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity)
    {
        if(eCode == 200)
        {
            Toast.makeText(parent.host.holder.activity, "分享成功", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Any code other than 200 is appended to the text, so code 500 would show "分享失败 :
            // error code : 500".
            Toast.makeText(parent.host.holder.activity, "分享失败 : error code : "+ eCode, Toast.LENGTH_SHORT).show();
        }
    }
}
