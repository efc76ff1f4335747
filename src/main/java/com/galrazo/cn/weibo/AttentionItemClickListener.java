/*
 * Relays a click on a list row to the owning page's setAttention, passing that row's user data and
 * the captured text.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.view.View.OnClickListener;

class AttentionItemClickListener implements OnClickListener {

    final AttentionPage.AttentionAdapter adapter;
    private final int position;
    private final String text;

    AttentionItemClickListener(AttentionPage.AttentionAdapter adapter, int position,
            String text) {
        this.adapter = adapter;
        this.position = position;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // The user is looked up by position when the click happens, not when the listener was
        // created, so it reads whatever entry is at that index now.
        boolean attention = adapter.page.attentionUsers.get(position).isRead();
        adapter.page.setAttention(attention, text, position, adapter.page.attentionUsers
                .get(position).getName(), adapter.page.attentionUsers.get(position)
                .getTimestamp());
    }
}
