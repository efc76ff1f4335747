/*
 * Saves a programme booking to the local database when the dialog's OK button is clicked. It
 * builds the stored programme time from the option held in the activity's retryCount and the start
 * part of createTime. The channel comes from MyApp.userStations at index MyApp.netErrorCount. It
 * then marks the activity reserved, updates the reserve button and closes the dialog.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.DatePicker;

import com.galrazo.radio.DateRadioDialog;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.cn.database.AppDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class BookingConfirmListener implements View.OnClickListener
{
	final BookingClickListener owner;
	
	private final DatePicker datePicker;
	private final DateRadioDialog dialog;
	
	BookingConfirmListener( BookingClickListener db, DatePicker dp, DateRadioDialog erd )
	{
		owner = db;
		
		datePicker = dp;
		dialog = erd;
	}
	
	@Override
	public void onClick( View v )
	{
		String channelIndex = String.valueOf( MyApp.netErrorCount );
		String channelName = MyApp.userStations.get( MyApp.netErrorCount )
				.getName();
		String URLParams = MyApp.userStations.get( MyApp.netErrorCount )
				.getEmail();
		String url = MyApp.weiboBaseUrl + URLParams;
		String topic = owner.activity.topicName;
		String alarm = owner.activity.createTime;
		String introduction = owner.activity.host;
		// Keeps the text before the first hyphen of createTime; for example "08:00-09:00" gives
		// "08:00".
		String time = alarm.trim().split( "-" )[0];
		String program;
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );

		Date d = new Date();

		// Cases follow BookingTypeListener: 0 prefixes today's date, 1 prefixes tomorrow's, 2
		// stores the time alone and 3 uses the date picker; any other value stores an empty
		// string.
		switch( owner.activity.retryCount )
		{
		case 0:
			String todayDate = sdf.format( d );
			program = todayDate + " " + time;
			break;
		case 1:
			Calendar calendar = new GregorianCalendar();
			calendar.setTime( d );
			calendar.add( Calendar.DATE, 1 ); // 把日期往后增加一天.整数往后推,负数往前移动
			d = calendar.getTime(); // 这个时间就是日期往后推一天的结果
			String tomorrowDate = sdf.format( d );
			program = tomorrowDate + " " + time;
			break;
		case 2:
			program = time;
			break;
		case 3:
			String y = String.valueOf( datePicker.getYear() );
			// DatePicker months start at zero, hence the +1. The parts are not zero-padded, so
			// picker month 2 and day 5 become "3" and "5", unlike the padded yyyy-MM-dd format of
			// cases 0 and 1.
			String m = String.valueOf( datePicker.getMonth() + 1 );
			String day = String.valueOf( datePicker.getDayOfMonth() );
			program = y + "-" + m + "-" + day + " " + time;
			break;
		default:
			program = "";
			break;
		}

		int retry = owner.activity.retryCount;
		AppDatabase database = new AppDatabase( owner.activity );
		database.openDatabase();
		database.insertSubscribe( channelIndex, channelName, topic,
				alarm, introduction, program, retry, 1, url );
		database.closeDatabase();
		owner.activity.reserveButton.setText( "已预约" );
		owner.activity.reserveButton.setTextColor( owner.activity.getResources()
				.getColor( R.color.D ) );
		owner.activity.reserveButton.setCompoundDrawables( null, null, null, null );
		owner.activity.reserved = true;
		dialog.dismiss();
	}
}
