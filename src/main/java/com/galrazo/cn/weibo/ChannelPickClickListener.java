/*
 * Picks a channel when the view is clicked. With more than one entry in the map, it shows a
 * centred dialog listing channelNames, and ChannelItemClickListener maps the tapped row to the id
 * in channelIds at the same position. With exactly one entry, it skips the dialog. Either way the
 * chosen id is written to MyApp.lastResultCode and MyApp.netErrorCount before RadioProgram starts.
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

class ChannelPickClickListener implements View.OnClickListener {
	final InteractionWeiBo1 activity;

	private final Map channelMap;

	private final ArrayList channelNames;

	private final ArrayList channelIds;

	ChannelPickClickListener(InteractionWeiBo1 interactionWeiBo, Map map,
	  ArrayList arr1, ArrayList arr2)
	{
	   activity = interactionWeiBo;
	   channelMap = map;
	   channelNames = arr1;
	   channelIds = arr2;
	}

	@Override
	public void onClick(View v)
	{
		// The branch depends only on the map's size, not on the lists. An empty map makes the
		// click do nothing.
		if (channelMap.size() > 1)
		{
			String[] channelNameList = (String[]) channelNames
			  .toArray(new String[channelNames.size()]);

			ArrayAdapter channelNameAdapter = new ArrayAdapter<String>(activity,
			  R.layout.simpleListItem, channelNameList);

			AlertDialog.Builder myDialog = new AlertDialog.Builder(activity);
			myDialog.setTitle("选择包含该节目频率的节目单：");

			myDialog.setAdapter(channelNameAdapter, new ChannelItemClickListener(ChannelPickClickListener.this,
					channelIds));
			AlertDialog ad = myDialog.create();
			ad.getWindow().setGravity(Gravity.CENTER);

			ad.show();
		}
		else if (channelMap.size() == 1)
		{
			// With a single entry the first id is used directly. A null id leaves the click
			// without effect.
			Integer cid = (Integer) channelIds.get(0);
			if (cid != null)
			{
				MyApp.lastResultCode = cid;
				MyApp.netErrorCount = MyApp.lastResultCode;
				
				Intent i = new Intent(activity, RadioProgram.class);
				activity.startActivity(i);
			}
		}
	}
}
