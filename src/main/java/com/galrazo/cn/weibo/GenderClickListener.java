/*
 * Shows a single-choice dialog over the page's gender options and keeps it in genderDialog. The
 * same genderListener serves the list and both buttons.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.View;

class GenderClickListener
    implements android.view.View.OnClickListener
{

    final MyHomePage page;

    public void onClick(View view)
    {
        // Index 1 is preselected only when the shown text equals that one fixed string; any other
        // text preselects index 0.
        int i = 0;
        if(page.genderView.getText().toString().equals("\u5973"))
            i = 1;
        page.genderDialog = (new AlertDialog.Builder(page)).setTitle("\u9009\u62E9\u6027\u522B").setSingleChoiceItems(page.genderOptions, i, page.genderListener).setPositiveButton("\u786E\u5B9A", page.genderListener).setNegativeButton("\u53D6\u6D88", page.genderListener).show();
    }

    GenderClickListener(MyHomePage myhomepage)
    {
        page = myhomepage;
    }
}
