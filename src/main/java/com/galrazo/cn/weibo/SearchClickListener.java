/*
 * Starts forwarding when the send button is clicked, but only if no forward is already running.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.view.View.OnClickListener;

import java.lang.ref.WeakReference;

/**
 * 转发按钮监听器
 * 
 */
class SearchClickListener implements OnClickListener {

    final TranspondWeiBo owner;

    SearchClickListener(TranspondWeiBo owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // resultCode has to be -1 and the loading layout has to exist; otherwise the click does
        // nothing.
        if (owner.resultCode == -1 && owner.loadingLayout != null) {
            // A visible loading layout means a forward is running, so a second task is not
            // started.
            if (owner.loadingLayout.getVisibility() != View.VISIBLE) {
                owner.contentText = "";
                // The input text is copied into contentText before the task starts, so the task
                // works from that copy.
                owner.contentText = owner.contentEdit.getText().toString();
                // The loading layout is shown before the task starts, so a repeat click during the
                // send is blocked by the visibility check above.
                owner.loadingLayout.setVisibility(View.VISIBLE);
                // A new ForwardTask is built and executed with no parameters.
                new WeakReference<TranspondWeiBo.ForwardTask>(owner.new ForwardTask()).get().execute(new Integer[0]);
            }
        }
    }
}
