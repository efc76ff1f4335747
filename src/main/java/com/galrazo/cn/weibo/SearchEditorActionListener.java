/*
 * Starts forwarding when the soft keyboard's Done action is used, under the same rules as the send
 * button.
 */
package com.galrazo.cn.weibo;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.lang.ref.WeakReference;

/**
 * 软键盘完成按钮监听器
 *
 */
class SearchEditorActionListener implements OnEditorActionListener {

    final TranspondWeiBo owner;

    SearchEditorActionListener(TranspondWeiBo owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE counts, and, as with the send button, resultCode has to be -1 and
        // the loading layout has to exist.
        if (actionId == EditorInfo.IME_ACTION_DONE && owner.resultCode == -1
        		&& owner.loadingLayout != null) {
            // A visible loading layout means a forward is running, so no second task is started.
            if (owner.loadingLayout.getVisibility() != View.VISIBLE) {
                owner.contentText = "";
                owner.contentText = owner.contentEdit.getText().toString();
                // Showing the loading layout first makes it act as the guard against starting
                // again.
                owner.loadingLayout.setVisibility(View.VISIBLE);
                new WeakReference<TranspondWeiBo.ForwardTask>(owner.new ForwardTask()).get().execute(new Integer[0]);
            }
        }
		// Returning false leaves the event unconsumed, so the editor still runs its default Done
		// handling after this.
		return false;
    }
}
