/*
 * Click handler for a station list item that opens a notice: with no link it shows the notice
 * fields in NotifyDetail, otherwise it loads the link in WebViewActivity.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.view.View;

import com.galrazo.cn.model.Contact;
import com.galrazo.cn.weibo.NotifyDetail;
import com.galrazo.cn.weibo.PagingInfo;
import com.galrazo.cn.weibo.WebViewActivity;

class NotifyItemClickListener implements View.OnClickListener {
    final stationActive.StationAdapter adapter;
    private final PagingInfo entry;
    private final Contact notice;

    NotifyItemClickListener(stationActive.StationAdapter adapter, Contact notice, PagingInfo entry) {
        this.adapter = adapter;
        this.notice = notice;
        this.entry = entry;
    }

    public void onClick(View view) {
        // getCountry holds the link here; null or empty selects the detail screen, which gets the
        // title, the entry timestamp, the text, the empty link and the picture as extras.
        if (this.notice.getCountry() == null || this.notice.getCountry().equals("")) {
            Intent intent = new Intent(this.adapter.host, NotifyDetail.class);
            intent.putExtra("option_title", this.notice.getPhone());
            intent.putExtra("option_time", this.entry.getTimestamp());
            intent.putExtra("option_text", this.notice.getAddress());
            intent.putExtra("option_link", this.notice.getCountry());
            intent.putExtra("option_pic", this.notice.getCity());
            this.adapter.host.startActivity(intent);
            return;
        }
        // A non-empty link skips the detail screen and is passed on as the url extra.
        Intent intent2 = new Intent(this.adapter.host, WebViewActivity.class);
        intent2.putExtra("url", this.notice.getCountry());
        this.adapter.host.startActivity(intent2);
    }
}
