/*
 * Handler that turns publish-result messages into toasts on the context it was given. type 0
 * selects voice-weibo wording. On success it also reports points from the optional LimitSettings
 * result and broadcasts actionUpdateWeiboList with the interaction flag. On a network error it
 * broadcasts actionVoiceCancel. Other types get generic publish texts.
 */
package com.galrazo.radio;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrazo.cn.model2.LimitSettings;

public class WeiboPublishHandler extends Handler {

	private String content;
	private int type = 0;
	private Context context;
	/**
	 * Set through setResult before a success message is handled; while it is null, success shows
	 * no points line.
	 */
	private LimitSettings result = null;
	private boolean interaction;
	
	public static final int MSG_PUBLISH_FAIL = 0;
	public static final int MSG_PUBLISH_SUCCESS = 1;
	    
	public WeiboPublishHandler(Context pContext, int pType) {
		context = pContext;
		type = pType;
	}

	public WeiboPublishHandler(Context pContext, int pType, String pContent) {
		context = pContext;
		type = pType;
		setContent(pContent);
	}
	/**
	 * Only this constructor sets interaction; the other two leave it false, so their update
	 * broadcast carries false.
	 */
	public WeiboPublishHandler(Context pContext, int pType, boolean pInteraction) {
		context = pContext;
		type = pType;
		interaction = pInteraction;
	}
	public Context getContext() {
		return context;
	}

	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_PUBLISH_SUCCESS:
			if(type==0){
				if(result==null){
					Toast.makeText(context, "语音微博发布成功", Toast.LENGTH_SHORT).show();
				}else {
					// With count 0 the plain message is shown, whatever minValue is.
					if(result.getCount()==0){
						Toast.makeText(context, "语音微博发布成功", Toast.LENGTH_SHORT).show();
					}else {
						// minValue chooses the wording: with count 5, minValue 1 gives "奖励5积分"
						// (award) and minValue 0 gives "扣除5积分" (deduct). Any other minValue shows
						// the plain message.
						if(result.getMinValue()==1){
							Toast.makeText(context, "语音微博发布成功,奖励"+result.getCount()+"积分", Toast.LENGTH_SHORT).show();
						}else if(result.getMinValue()==0){
							Toast.makeText(context, "语音微博发布成功,扣除"+result.getCount()+"积分", Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(context, "语音微博发布成功", Toast.LENGTH_SHORT).show();
						}
					}
				}
				// The list-update broadcast is sent only for voice success, after the toast.
				sendInteractionBroadcast();
			}else {
				Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
			}
			break;
		case MSG_PUBLISH_FAIL:
			if(type==0){
				Toast.makeText(context, "语音微博发布失败", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
			}
			break;
		// Codes 2, 3 and 4 are plain literals next to the two named constants; senders must use
		// these exact values.
		case 2:
			Toast.makeText(context, "网络连接出错，暂时无法发布语音", Toast.LENGTH_SHORT).show();
			// Only voice publishing gets the cancel broadcast after a network error; other types
			// just see the toast.
			if(type==0){
			    sendRetryBroadcast();
			}
			break;
		case 3:
			Toast.makeText(context, "录音已达上限", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			if(type==0){
				Toast.makeText(context, "录音已完毕", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;	
		}
	}

	public void sendRetryBroadcast() {
		    Intent intent = new Intent(MyApp.actionVoiceCancel);
	        context.sendBroadcast(intent); 
	}
	
	public void sendInteractionBroadcast() {
	    Intent intent = new Intent(MyApp.actionUpdateWeiboList);
	    // The receiver gets the interaction flag fixed at construction, false unless the boolean
	    // constructor was used.
	    intent.putExtra("isInteraction", interaction);
        context.sendBroadcast(intent); 
    }
		
	public void setContent(String pContent) {
		content = pContent;
	}

	public String getContent() {
		return content;
	}

	public LimitSettings getResult() {
		return result;
	}

	public void setResult(LimitSettings result) {
		this.result = result;
	}
}
