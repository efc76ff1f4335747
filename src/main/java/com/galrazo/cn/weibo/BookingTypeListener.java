/*
 * Tracks which booking option is checked in the dialog's radio group. It shows the date picker
 * container only for the custom option and records the choice as 0 to 3 in the activity's
 * retryCount, which BookingConfirmListener reads later.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class BookingTypeListener implements RadioGroup.OnCheckedChangeListener
{
	final BookingClickListener owner;
	
	private final RadioButton todayButton, tomorrowButton, noDateButton, customDateButton;
	private final LinearLayout dateLayout;
	
	BookingTypeListener( BookingClickListener db1, RadioButton b0, RadioButton b1, RadioButton b2, LinearLayout lay, RadioButton b3 )
	{
		owner = db1;
		
		todayButton = b0;
		tomorrowButton = b1;
		noDateButton = b2;
		customDateButton = b3;
		dateLayout = lay;
	}

	@Override
	public void onCheckedChanged( RadioGroup group, int checkedId )
	{
		// A cleared group reports -1, and then neither the visibility nor retryCount changes.
		if( group.getCheckedRadioButtonId() != -1 )
		{
			if( checkedId == todayButton.getId()
					|| checkedId == tomorrowButton.getId()
					|| checkedId == noDateButton.getId() )
				dateLayout.setVisibility( View.GONE );
			else
				dateLayout.setVisibility( View.VISIBLE );
			// An id that matches none of the four buttons leaves retryCount as it was.
			if( checkedId == todayButton.getId() )
				owner.activity.retryCount = 0;
			else if( checkedId == tomorrowButton.getId() )
				owner.activity.retryCount = 1;
			else if( checkedId == noDateButton.getId() )
				owner.activity.retryCount = 2;
			else if( checkedId == customDateButton.getId() )
				owner.activity.retryCount = 3;
		}
	}
}
