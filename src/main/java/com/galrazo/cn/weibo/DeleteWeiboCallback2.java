/*
 * Handles the reply to a weibo deletion. On success it broadcasts MyApp.actionDeleteWeibo with the
 * list position, weibo type and id, shows a toast, dismisses the confirm dialog if one was passed
 * and finishes the activity. Any other reply only shows a failure toast.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.model.BooleanParser;

class DeleteWeiboCallback2 implements HttpTask.HttpCallback {
    final WeiBoInterface activity;
    private final int weiboType;
    private final long weiboId;
    private final DialogInterface dialog;
    DeleteWeiboCallback2(WeiBoInterface wbi,int weiboType,long weiboId,DialogInterface dialog){
    	this.activity=wbi;
    	this.weiboType = weiboType;
    	this.weiboId = weiboId;
    	this.dialog = dialog;
    }
	@Override
	public void onResult(Object param) {
		  String result = (String) param;
			if(result == null || result.equals("")){
				Toast.makeText(activity, "微博删除失败", Toast.LENGTH_SHORT).show();
			}else{
				boolean isSuccess = BooleanParser.isSuccessTrue(result);
				if(isSuccess){
					// The broadcast goes out before finish(), so receivers get the position, type
					// and id of the deleted entry while this screen is still open.
					Intent intent = new Intent(MyApp.actionDeleteWeibo);
					intent.putExtra("position", activity.position);
					intent.putExtra("weibo_type", weiboType);
					intent.putExtra("id", weiboId);
					activity.sendBroadcast(intent);
					Toast.makeText(activity, "微博删除成功", Toast.LENGTH_SHORT).show();
					if(dialog != null){
						dialog.dismiss();
					}
					activity.finish();
				}else{
					Toast.makeText(activity, "微博删除失败", Toast.LENGTH_SHORT).show();
				}
			}
		
	}

}
