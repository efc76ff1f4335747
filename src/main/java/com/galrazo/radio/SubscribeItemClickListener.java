/*
 * Opens the reservation edit dialog for a tapped row. It shows the dialog, fills the title and
 * subtitle from the row's cover and intro, and loads the stored period from the row's word count
 * into the activity. It checks the matching radio button and shows the date layout only for period
 * 3. It then wires TimeOptionChangeListener to keep period in step with the group, and
 * SubscribeConfirmListener to save on OK.
 */
package com.galrazo.radio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

class SubscribeItemClickListener implements AdapterView.OnItemClickListener{
	final MySubscribe activity;

	SubscribeItemClickListener(MySubscribe subscribe) {
		activity = subscribe;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		DateRadioDialog dialog = new DateRadioDialog(activity, R.style.t);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		TextView title = dialog.getTitleText();
		TextView sub = dialog.getSubtitleText();
		Button ok = dialog.getOkButton();
		RadioGroup group = dialog.getGenderGroup();
		RadioButton radio1 = dialog.getRadioOption1();
		RadioButton radio2 = dialog.getRadioOption2();
		RadioButton radio3 = dialog.getRadioOption3();
		RadioButton radio4 = dialog.getRadioOption4();
		LinearLayout timeLayout = dialog.getContainer();
		DatePicker date = dialog.getDatePicker();
		title.setText("预约修改");
		sub.setText(activity.subscriptions.get(position).getCover()+" "+activity.subscriptions.get(position).getIntro());
		// period lives on the activity, not the dialog: the change listener writes it and the
		// confirm listener reads it when OK is pressed.
		activity.period = activity.subscriptions.get(position).getWordCount();
		switch (activity.period) {
		case 0:
			group.check(radio1.getId());
			timeLayout.setVisibility(View.GONE);
			break;
		case 1:
			group.check(radio2.getId());
			timeLayout.setVisibility(View.GONE);
			break;
		case 2:
			group.check(radio3.getId());
			timeLayout.setVisibility(View.GONE);
			break;
		case 3:
			group.check(radio4.getId());
			timeLayout.setVisibility(View.VISIBLE);
			break;
		// Any other stored value leaves the group unchecked and the date layout as it was.
		default:
			break;
		}
		// Attached after the initial check, so restoring the stored option does not pass through
		// this listener.
		group.setOnCheckedChangeListener(new TimeOptionChangeListener(this, radio1, radio2, radio3, timeLayout, radio4));
		ok.setOnClickListener(new SubscribeConfirmListener(this, position, date, dialog));
	} 
}
