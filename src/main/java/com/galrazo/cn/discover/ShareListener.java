/*
 * Reports share progress with toasts: a waiting message when posting starts, then success when the
 * platform returns code 200 and failure with the code otherwise. The context is reached through
 * the parent chain of ShareMenuItemClickListener.
 */
package com.galrazo.cn.discover;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

//分享监听器 
class ShareListener implements SocializeListeners.SnsPostListener { 
    final ShareMenuItemClickListener listener;

         
        ShareListener(ShareMenuItemClickListener shareMenuItemClickListener) {
        	listener = shareMenuItemClickListener;
         } 
 
         @Override 
         public void onStart() { 
                 Toast.makeText(listener.parent.owner.outer, "正在分享，请稍候...", Toast.LENGTH_SHORT).show(); 
         } 
 
         @Override 
         public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity postData) { 
                 // Any code other than 200, for example 500, shows the failure text with that
                 // number appended.
                 if (eCode == 200) { 
                         Toast.makeText(listener.parent.owner.outer, "分享成功", Toast.LENGTH_SHORT).show(); 
                 } else { 
                         Toast.makeText(listener.parent.owner.outer, "分享失败 : error code : " + eCode, Toast.LENGTH_SHORT).show(); 
                 } 
         } 
 }
