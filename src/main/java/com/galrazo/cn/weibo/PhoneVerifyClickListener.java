/*
 * Marks the phone item as pending on the page and opens InputPhoneNum with askFor 0 and a title
 * extra.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.R;

class PhoneVerifyClickListener
    implements android.view.View.OnClickListener
{

    final MyHomePage page;

    public void onClick(View view)
    {
        // Set before startActivity, like the other edit listeners on this page.
        page.pendingAction = R.id.phoneItem;
        Intent intent = new Intent();
        intent.putExtra("askFor", 0);
        intent.putExtra("title", "\u9A8C\u8BC1\u624B\u673A");
        intent.setClass(page, InputPhoneNum.class);
        page.startActivity(intent);
    }

    PhoneVerifyClickListener(MyHomePage myhomepage)
    {
        page = myhomepage;
    }
}
