/*
 * Click listener for the shake screen's view-details control: it opens ActiveInfoAtivity for the
 * activity that ShakeActivity currently holds, or shows a long toast saying no details are
 * available.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.AppConfig;

/**
 * @描述 点击查看详情，查看活动
 */
class ShakeActiveInfoListener implements View.OnClickListener {
    final ShakeActivity shakeActivity;

    /**
     * @函数名 ShakeActiveInfoListener
     * @描述 点击查看详情，查看活动
     * @参数 @param shakeActivity
     */
    ShakeActiveInfoListener(final ShakeActivity shakeActivity) {
        this.shakeActivity = shakeActivity;
    }

    /**
     * @描述 点击查看详情，查看活动
     * @参数 @param v
     * @返回 void
     */
    @Override
    public void onClick(final View v) {
        // Details open only when currentActivity exists and its getOrder() is 0; having no result
        // yet, or any other order value, gives the toast.
        if ((shakeActivity.currentActivity == null)
                || (shakeActivity.currentActivity.getOrder() != 0)) {
            Toast.makeText(shakeActivity.getApplicationContext(), "暂无活动详情！",
                    Toast.LENGTH_LONG).show();
        } else {
            // 打开活动详情界面
            AppConfig.primaryClient=shakeActivity.currentActivity;
            // The chosen activity reaches the details screen through the static
            // AppConfig.primaryClient set just above, not through the Intent.
            Intent in = new Intent(shakeActivity, ActiveInfoAtivity.class);
            shakeActivity.startActivity(in);
        }
    }
}
