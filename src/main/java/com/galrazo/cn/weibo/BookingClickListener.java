/*
 * Opens the booking dialog when the activity is not yet reserved and fills its titles from the
 * activity's topic and time. It wires two listeners that share the activity's retryCount field.
 * BookingTypeListener writes the chosen option into it, and BookingConfirmListener reads it when
 * OK is pressed.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrazo.radio.DateRadioDialog;
import com.galrazo.radio.R;

// 预约点击

class BookingClickListener implements View.OnClickListener
{
	final InteractionWeiBo1	activity;

	BookingClickListener( InteractionWeiBo1 wb1 )
	{
		activity = wb1;
	}

	@Override
	public void onClick( View v )
	{
		// Once reserved is set, which BookingConfirmListener does, further clicks do nothing.
		if( !activity.reserved )
		{
			DateRadioDialog er = new DateRadioDialog( activity,
					R.style.t );
			er.setCanceledOnTouchOutside( true );
			er.show();
			TextView titleText = er.getTitleText();
			TextView subTitleText = er.getSubtitleText();
			Button okText = er.getOkButton();
			RadioGroup.OnCheckedChangeListener changeListener;
			RadioGroup radioGroup = er.getGenderGroup();
			RadioButton bt0 = er.getRadioOption1(); // 今天
			RadioButton bt1 = er.getRadioOption2(); // 明天
			RadioButton bt2 = er.getRadioOption3(); // 暂未定
			RadioButton bt3 = er.getRadioOption4(); // 自定义
			LinearLayout upperBar = er.getContainer();
			DatePicker datePicker = er.getDatePicker();
			titleText.setText( "节目预约" );
			subTitleText
					.setText( activity.topicName + " " + activity.createTime );
			radioGroup.check( bt2.getId() );
			// The change listener is attached only after the default check of the third option, so
			// that check does not reach it, and retryCount is set here by hand to match.
			activity.retryCount = 2; // 暂未定
			changeListener = new BookingTypeListener(this, bt0, bt1, bt2, upperBar, bt3);
			radioGroup.setOnCheckedChangeListener( changeListener );
			okText.setOnClickListener( new BookingConfirmListener(this, datePicker, er) );
		}
	}
}
