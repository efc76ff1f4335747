/*
 * Click handler that closes the owning MyHomePage by calling finish on it.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class FinishClickListener3
    implements android.view.View.OnClickListener
{

    final MyHomePage page;

    public void onClick(View view)
    {
        page.finish();
    }

    FinishClickListener3(MyHomePage myhomepage)
    {
        page = myhomepage;
    }
}
