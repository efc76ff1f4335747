/*
 * Opens EditPage so the page's nickname can be changed, sending a title, a hint and the current
 * nickname as extras.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.R;

class NicknameEditClickListener
    implements android.view.View.OnClickListener
{

    final MyHomePage page;

    public void onClick(View view)
    {
        page.pendingAction = R.id.nicknameItem;
        String s = page.nicknameView.getText().toString();
        Intent intent = new Intent();
        // text_title, text_change and text_content are the same extra keys IntroEditClickListener
        // sends to EditPage.
        intent.putExtra("text_title", "\u7F16\u8F91\u6635\u79F0");
        intent.putExtra("text_change", "4-30\u4E2A\u5B57\u7B26\uFF0C\u652F\u6301\u4E2D\u82F1\u6587\u3001\u6570\u5B57");
        intent.putExtra("text_content", s);
        intent.setClass(page, EditPage.class);
        page.startActivity(intent);
    }

    NicknameEditClickListener(MyHomePage myhomepage)
    {
        page = myhomepage;
    }
}
