/*
 * Confirms a city choice: it joins province and city, broadcasts the result and closes the screen.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;

class CitySelectionConfirmListener
					implements View.OnClickListener
{

	final CitySelection selection;

	CitySelectionConfirmListener(CitySelection selection)
	{
		this.selection = selection;
	}

	@Override
	public void onClick(View v)
	{
		// Province "A" and city "B" give "A B"; a null province becomes the text "null" through
		// String.valueOf.
		selection.location = (new StringBuilder(String.valueOf(selection.provinceName))).append(" ").append(selection.cityName).toString();
		Intent intent = new Intent(MyApp.actionChangeFinish);
		intent.putExtra("content", selection.location);
		selection.sendBroadcast(intent);
		selection.finish();
	}
}
