/*
 * Saves an edited reservation when the edit dialog's OK button is pressed. It takes the row's
 * bookId and the period chosen in the activity: 0 today, 1 tomorrow, 2 no date, 3 picked date.
 * From these and the start time in the row's intro it builds a time string. It writes both to the
 * database, reloads the activity's list from it and closes the dialog.
 */
package com.galrazo.radio;

import android.view.View;
import android.widget.DatePicker;

import com.galrazo.cn.database.AppDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class SubscribeConfirmListener implements View.OnClickListener{
	private final DatePicker datePicker;
    private final int position;
    private final DateRadioDialog dialog;
    final SubscribeItemClickListener parent;

    SubscribeConfirmListener(SubscribeItemClickListener listener
            , int position1, DatePicker picker, DateRadioDialog dialog1) {
        parent = listener;
        position = position1;
        datePicker = picker;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        int bookId = parent.activity.subscriptions.get(position).getBookId();
        // The period is stored in the reservation's word count field, which
        // SubscribeItemClickListener reads back to preselect the option next time.
        int wordCount = parent.activity.period ;
        //日期、时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");		
        Date date_time = new Date();
        // The intro is split on '-' and the first part is kept, so "08:00-09:00" gives "08:00"; an
        // intro with no '-' is used whole.
        String time = parent.activity.subscriptions.get( position).getIntro().split("-")[0];
        String subscribeTime = "";
        switch (parent.activity.period) {
        case 0:
            String today = sdf.format(date_time);
            subscribeTime = today + " " + time;
            break;
        case 1:
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date_time);
            calendar.add(Calendar.DATE, 1);
            String tomorrow = sdf.format(calendar.getTime());
            subscribeTime = tomorrow + " " + time;
            break;
        case 2:
            // Period 2 stores the bare time with no date in front.
            subscribeTime = time;
            break;
        case 3:
            int year = this.datePicker.getYear();
            // DatePicker months are zero-based, hence the +1. Parts are not zero-padded, so month
            // index 2 and day 5 give "-3-5", unlike the yyyy-MM-dd form of cases 0 and 1.
            int month = this.datePicker.getMonth() + 1;
            int day = this.datePicker.getDayOfMonth();
            String yearStr = String.valueOf(year);
            String monthStr = String.valueOf(month);
            String dateStr = String.valueOf(day);
            subscribeTime = yearStr + "-" + monthStr + "-" + dateStr + " " + time;
            break;
        default:
            subscribeTime = "";
            break;
        }
        AppDatabase appDatabase = new AppDatabase(parent.activity);
        appDatabase.openDatabase();
        appDatabase.updateSubscribe(bookId, subscribeTime, wordCount, 1);
        appDatabase.closeDatabase();
        // The list is reloaded from the database rather than patched in place, so rows show what
        // was actually stored.
        parent.activity.subscriptions = parent.activity.loadSubscriptions();
        parent.activity.adapter.notifyDataSetChanged();
        this.dialog.dismiss();
    }
}
