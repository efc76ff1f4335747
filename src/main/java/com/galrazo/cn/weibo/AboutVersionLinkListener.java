/*
 * Opens WebViewActivity on MyApp.protocolUrl whenever the view it is attached to is clicked,
 * passing that address as the "url" extra that WebViewActivity.onCreate reads.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;

/**
 * 关于版本页面交互逻辑
 */
class AboutVersionLinkListener implements View.OnClickListener
{

    final AboutVersion aboutVersion;

    AboutVersionLinkListener(AboutVersion aboutversion)
    {
        super();
        this.aboutVersion = aboutversion;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(this.aboutVersion, WebViewActivity.class);
        intent.putExtra("url", MyApp.protocolUrl);

        aboutVersion.startActivity(intent);
    }

}
