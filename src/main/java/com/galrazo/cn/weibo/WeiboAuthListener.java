/*
 * Handles the result of the SINA login authorization for MyHomePage. A missing bundle or an empty
 * uid clears MyHomePage.authorizing and shows a toast. When a uid is present, it sets the flag,
 * shows a non-cancelable progress dialog and requests the user's info, which UserInfoListener
 * receives. An error or a cancel clears the flag and shows a toast.
 */
package com.galrazo.cn.weibo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrazo.cn.util.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class WeiboAuthListener implements SocializeListeners.UMAuthListener
{

    final MyHomePage page;

    public void onComplete(Bundle bundle, SHARE_MEDIA platform)
    {
        if(bundle == null || TextUtils.isEmpty(bundle.getString("uid")))
        {
            MyHomePage.authorizing = false;
            Toast.makeText(page, "\u767B\u5F55\u6388\u6743\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5\u6216\u4F7F\u7528\u6700\u65B0\u7248\u8F6F\u4EF6\uFF01", Toast.LENGTH_LONG).show();
        } else
        {
            MyHomePage.authorizing = true;
            String s = bundle.getString("uid");
            // Because cancelable is false, Back does not dismiss this dialog; BindingKeyListener
            // cancels the binding on Back instead.
            page.bindingDialog = ProgressDialog.show(page, "", "\u6B63\u5728\u7ED1\u5B9A...", true, false);
            page.bindingDialog.setOnKeyListener(new BindingKeyListener(this));
            Logger.info((new StringBuilder("\u65B0\u6D6A\u5FAE\u535A\u7528\u6237UID\uFF1A")).append(bundle.getString("uid")).toString());
            // The social service is created on first use with the "com.umeng.login" descriptor,
            // then kept on the page and reused.
            if(page.socialService == null)
                page.socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
            // The uid is handed to UserInfoListener because the info callback gets only a status
            // and a map.
            page.socialService.getPlatformInfo(page, SHARE_MEDIA.SINA, new UserInfoListener(this, s));
        }
    }

    public void onError(SocializeException exception, SHARE_MEDIA platform)
    {
        MyHomePage.authorizing = false;
        Toast.makeText(page, "\u6388\u6743\u9519\u8BEF,\u8BF7\u91CD\u8BD5\u6216\u5C06\u8F6F\u4EF6\u66F4\u65B0\u5230\u6700\u65B0\u7248\u672C\uFF01", Toast.LENGTH_LONG).show();
    }

    public void onCancel(SHARE_MEDIA platform)
    {
        MyHomePage.authorizing = false;
        Toast.makeText(page, "\u7528\u6237\u53D6\u6D88\u6388\u6743\u7533\u8BF7", Toast.LENGTH_SHORT).show();
    }

    public void onStart(SHARE_MEDIA platform)
    {
    }

    WeiboAuthListener(MyHomePage myhomepage)
    {
        page = myhomepage;
    }
}
