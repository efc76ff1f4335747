/*
 * Handles the confirm button of the cancel-reservation dialog. It deletes the reservation at the
 * stored row position from the local database. Only if the delete reports success does it drop the
 * row from the activity's list and refresh the adapter. A toast reports the result either way.
 */
package com.galrazo.radio;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.cn.database.AppDatabase;

class CancelSubscribeConfirmListener implements DialogInterface.OnClickListener{
	private final int position;
    final SubscribeCancelClickListener parent;

    CancelSubscribeConfirmListener(SubscribeCancelClickListener listener
            , int position1) {
        parent = listener;
        position = position1;
    }

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// The position was fixed when the dialog opened. If the list has shrunk since then, the
		// index is out of range, so the delete is skipped and the failure toast is shown.
		if(parent.activity.subscriptions.size() > position){
           AppDatabase appDatabase = new AppDatabase(parent.activity);
           appDatabase.openDatabase();
           Boolean delete = appDatabase.deleteSubscribe(parent.activity.subscriptions.get(position).getBookId());
           // Closed straight after the delete, before either result branch runs.
           appDatabase.closeDatabase();
           if(delete){
               parent.activity.subscriptions.remove(position);
               parent.activity.adapter.notifyDataSetChanged();
               Toast.makeText(parent.activity, "删除预约成功", Toast.LENGTH_SHORT).show(); 
           }else{
               Toast.makeText(parent.activity, "删除预约失败", Toast.LENGTH_SHORT).show(); 
           }
		}else{
           Toast.makeText(parent.activity, "删除预约失败", Toast.LENGTH_SHORT).show(); 
		}
	}
}
