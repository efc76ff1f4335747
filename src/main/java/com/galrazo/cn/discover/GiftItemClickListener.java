/*
 * Click listener for one row of the gift list: it reads the award at its position from the
 * adapter's activity and acts on that award's getYear() status code, opening GetMyGift for status
 * 1 and showing a short toast for every other value.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.AppConfig;
import com.galrazo.cn.util.Logger;

class GiftItemClickListener implements View.OnClickListener {
    final MyGift.GiftListAdapter adapter;

    /**
     * Index into adapter.activity.awards, fixed at creation; the list is read again on each click,
     * so it must still hold an entry at this index.
     */
    private final int position;

    GiftItemClickListener(final MyGift.GiftListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        final int status = adapter.activity.awards.get(position).getYear();
        Intent in;
        switch (status) {
            case 1:
                // The award is handed to GetMyGift through the static AppConfig.secondaryClient,
                // since the Intent carries no extras.
                AppConfig.secondaryClient = adapter.activity.awards
                        .get(position);
                in = new Intent(
                        adapter.activity.getApplicationContext(),
                        GetMyGift.class);
                adapter.activity.startActivity(in);
                break;
            case 2:
                // Statuses 2, 3 and 4 show the already-claimed, expired and eligibility-revoked
                // toasts in turn and change nothing else.
                Toast.makeText(adapter.activity.getApplicationContext(),
                        "您已领取过该奖品啦！", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(adapter.activity.getApplicationContext(),
                        "奖品已过期！", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(adapter.activity.getApplicationContext(),
                        "获奖资格已被取消！", Toast.LENGTH_SHORT).show();
                break;
            default:
                // Any other code, such as 0 or 5, is reported as an invalid prize and is also
                // logged.
                Toast.makeText(adapter.activity.getApplicationContext(),
                        "奖品已失效", Toast.LENGTH_SHORT).show();
                Logger.log("点击Item事件");
                break;
        }
    }

}
