/*
 * Handles the reply to an unfollow request. A "true" reply clears the read flag of the user at
 * index, resets the background of the button tagged tag in the page's refresh view, shows a toast
 * and sets MyApp.loginChecked. Any other reply, null included, only shows a toast.
 */
package com.galrazo.cn.weibo;

import android.widget.ImageButton;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

/**
 * 取消关注用户的回调
 */
class AttentionCancelCallback implements HttpTask.ResultCallback {
    final AttentionPage page;
    private final String tag;
    private final int index;

    AttentionCancelCallback(AttentionPage page, String tag, int index) {
        this.page = page;
        this.tag = tag;
        this.index = index;
    }

    /*
     * 在结果返回改变ImageButton的Background属性
     * (non-Javadoc)
     * @see com.galrazo.cn.weibo.HttpTask.ResultCallback#onResult(java.lang.Object)
     */
    @Override
    public void onResult(Object result) {
        // The result must be a String or null; any other type throws ClassCastException here.
        String resultString = (String) result;
        if (resultString != null && resultString.equals("true")) {
            // 取消关注成功
            ImageButton btn = (ImageButton) page.refreshView.findViewWithTag(tag);
            if (btn != null) {
                // Skips the flag when the list is null or too short: with 5 users, index 5 is out
                // of range and left alone.
                if (page.attentionUsers != null && page.attentionUsers.size() > index) {
                    page.attentionUsers.get(index).setRead(false);
                }
                btn.setBackgroundDrawable(page.getResources().getDrawable(R.drawable.addAttentionBackground));
            }
            Toast.makeText(page, "\u53d6\u6d88\u6210\u529f", Toast.LENGTH_SHORT).show();
            // 取消关注后关注状态更新
            MyApp.loginChecked = true;
        } else {
            Toast.makeText(page, "\u53d6\u6d88\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    }
}
