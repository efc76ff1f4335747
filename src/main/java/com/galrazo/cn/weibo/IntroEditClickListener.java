/*
 * Opens EditPage so the page's intro text can be edited. It passes a title, a hint line and the
 * current text as extras.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.R;

class IntroEditClickListener
    implements android.view.View.OnClickListener
{

    final MyHomePage page;
    public void onClick(View view)
    {
    	
        // pendingAction is set to the intro item before leaving the page, the same way the other
        // edit listeners mark their item.
        page.pendingAction = R.id.introItem;
        String s = page.introView.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("text_title", "\u7F16\u8F91\u7B80\u4ECB");
        intent.putExtra("text_change", "\u8BF7\u4E0D\u8981\u8D85\u8FC770\u4E2A\u5B57");
        intent.putExtra("text_content", s);
        intent.setClass(page, EditPage.class);
        page.startActivity(intent);
    }

    IntroEditClickListener(MyHomePage myhomepage)
    {
        page = myhomepage;
    }
}
