/*
 * Item click handler for the main channel list that opens one of two screens depending on the
 * row's programme time. With a time, it opens the Weibo interaction screen with the programme
 * name, host and time. Without one, it selects the station and opens the programme list with a
 * prompt. Both branches store the tapped index in MyApp.lastResultCode.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galrazo.cn.weibo.InteractionWeiBo1;

class ProgramItemClickListener implements AdapterView.OnItemClickListener {
    final RadioMain owner;

    ProgramItemClickListener(RadioMain owner_) {
        owner=owner_;
    }

    // 此方法可切换Activity
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        String time = MyApp.stationViews.get(index).getTime();
        // A null or empty time sends the user to the programme list instead.
        if (time != null && !time.equals("")) {
            MyApp.lastResultCode = index;
            Intent intent = new Intent(owner, InteractionWeiBo1.class);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP: an interaction screen already on the
            // back stack is brought forward and the activities above it are closed.
            intent.setFlags(67108864);
            intent.putExtra("type", 2);
            intent.putExtra("name", MyApp.stationViews.get(index).getName());   //节目名
            intent.putExtra("host", MyApp.stationViews.get(index).getHost());   //主持人
            intent.putExtra("time", MyApp.stationViews.get(index).getTime());   //时间
            owner.startActivity(intent);
        } else {
            MyApp.lastResultCode = index;
            // the programme list shows the station netErrorCount
            MyApp.netErrorCount = index;
            Intent intent = new Intent();

            intent.setClass(owner, RadioProgram.class);
            owner.startActivity(intent);
            Toast.makeText(owner, "选择您感兴趣的节目互动吧！", Toast.LENGTH_SHORT).show();
        }
    }
}
