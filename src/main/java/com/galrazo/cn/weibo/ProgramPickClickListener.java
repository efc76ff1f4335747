/*
 * Picks a program's channel when the view is clicked. With more than one map entry, it shows a
 * centred dialog of channelNames, and a ChannelPickListener built with programIds handles row
 * taps. With exactly one entry, the first id in programIds is written to MyApp.lastResultCode and
 * MyApp.netErrorCount. RadioProgram then starts with the activity's topicName as the subscribe
 * extra.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.RadioProgram;
import com.galrazo.radio.R;

import java.util.ArrayList;
import java.util.Map;

class ProgramPickClickListener implements View.OnClickListener {
	final InteractionWeiBo1 activity;

	private final Map channelMap;

	private final ArrayList channelNames;

	private final ArrayList programIds;

	ProgramPickClickListener(InteractionWeiBo1 interactionWeiBo, Map map,
	  ArrayList list1, ArrayList arr2)
	{
	   activity = interactionWeiBo;
	   channelMap = map;
	   channelNames = list1;
	   programIds = arr2;
	}

	@Override
	public void onClick(View v)
	{
		// Only the map's size selects the branch. An empty map makes the click do nothing.
		if (channelMap.size() > 1)
		{
			String[] channelNameList = (String[]) channelNames
			  .toArray(new String[channelNames.size()]);

			ArrayAdapter channelNameAdapter = new ArrayAdapter<String>(activity,
			  R.layout.simpleListItem, channelNameList);

			AlertDialog.Builder myDialog = new AlertDialog.Builder(activity);
			myDialog.setTitle("选择包含该节目的频率：");

			myDialog.setAdapter(channelNameAdapter, new ChannelPickListener(ProgramPickClickListener.this,
					programIds));

			AlertDialog ad = myDialog.create();
			ad.getWindow().setGravity(Gravity.CENTER);
			ad.show();
		}
		else if (channelMap.size() == 1)
		{
			Integer pid = (Integer) programIds.get(0);
			// A null first id also leaves the click without effect.
			if (pid != null)
			{
				MyApp.lastResultCode = pid;
				MyApp.netErrorCount = MyApp.lastResultCode;
				
				Intent i = new Intent(activity, RadioProgram.class);
				i.putExtra("subscribe", activity.topicName);
				activity.startActivity(i);
			}
		}
	}
}
