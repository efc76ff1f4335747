/*
 * Opens CitySelection from the page and passes along the location text the page currently shows.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.R;

class CitySelectClickListener
    implements android.view.View.OnClickListener
{

    final MyHomePage page;
    public void onClick(View view)
    {
    	
        // The location item's id is stored as the page's pendingAction before the child activity
        // starts.
        page.pendingAction = R.id.locationItem;
        String s = page.locationView.getText().toString();
        Intent intent = new Intent(page, CitySelection.class);
        // The text shown now travels in the "location" extra.
        intent.putExtra("location", s);
        page.startActivity(intent);
    }

    CitySelectClickListener(MyHomePage myhomepage)
    {
        page = myhomepage;
    }
}
