/*
 * Click listener that closes the city selection screen without broadcasting any choice.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class CitySelectionCancelListener
					implements View.OnClickListener
{

	final CitySelection selection;

	CitySelectionCancelListener(CitySelection selection)
	{
		this.selection = selection;
	}

	@Override
	public void onClick(View v)
	{
		selection.finish();
	}
}
