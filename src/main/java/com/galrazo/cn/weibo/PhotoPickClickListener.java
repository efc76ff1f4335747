/*
 * Shows a two-item chooser dialog and passes the picked index to PhotoSourceClickListener. That
 * listener gets this one, and through it the page.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class PhotoPickClickListener
    implements android.view.View.OnClickListener
{

    final MyHomePage page;

    public void onClick(View view)
    {
        // The order of the entries fixes the indexes the chooser reports: the first entry is 0 and
        // the second is 1.
        CharSequence acharsequence[] = (new CharSequence[] {
            "\u624B\u673A\u76F8\u518C", "\u76F8\u673A\u62CD\u7167"
        });
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(page);
        builder.setTitle("\u9009\u62E9\u56FE\u7247");
        builder.setItems(acharsequence, new PhotoSourceClickListener(this)).create();
        builder.show();
    }

    PhotoPickClickListener(MyHomePage myhomepage)
    {
        page = myhomepage;
    }
}
