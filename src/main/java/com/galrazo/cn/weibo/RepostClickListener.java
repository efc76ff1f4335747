/*
 * Starts the forwarding screen for the activity's current status, passing the status id, type,
 * channel, owner name and any quoted text. Nothing is opened unless MyApp.autoLoadIntegral is
 * true; otherwise the user is told that logging in is required to forward.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galrazo.radio.MyApp;

/**
 * 转发按钮监听器
 * 
 */
class RepostClickListener implements OnClickListener {

    final WeiBoInterface activity;

    RepostClickListener(WeiBoInterface activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
         if( MyApp.autoLoadIntegral){
        // 转发到 TranspondWeiBo
        Intent intent = new Intent(activity, TranspondWeiBo.class);
        // The id is sent as a string, built by appending an empty string to the number.
        intent.putExtra("statusId", activity.status.getId()
                + "");
        intent.putExtra("weibo_type", activity.weiboType);// 得到微博的类型
        intent.putExtra("channel", activity.channel);
        intent.putExtra("ownername", activity.status.getOwner().getName());
        // 转发内容中若有引用内容则显示引用部分
        if (activity.status.getRetweeted_status() != null) {
            // Type 1 takes the name from getOwner, every other type takes the screen name from
            // getUser; example: name abc and text hi give "//@abc:hi".
            if (activity.weiboType == 1) {
                intent.putExtra("weibo_text", "//@"
                        + activity.status.getOwner().getName() + ":"
                        + activity.status.getText());
            } else {
	        	intent.putExtra("weibo_text", "//@"
	                    + activity.status.getUser().getScreenName()
	                    + ":" + activity.status.getText());
            }
        } else {
            intent.putExtra("weibo_text","");
        }
        // Request code 1 is used, so the activity's result handler has to check for 1 to see this
        // screen's result.
        activity.startActivityForResult(intent, 1);

         }else{
        	 activity.showMessageDialog("登录才可以转发");
         }

    }
}
