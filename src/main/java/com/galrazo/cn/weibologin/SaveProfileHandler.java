/*
 * Turns numeric codes sent by ProfileSaveThread or any other sender into toasts on the handler's
 * thread and, for success codes, notifies the ResultListener. Codes 1 and 6 both report a saved
 * profile with onResult(false), code 0 reports a changed avatar with onResult(true), and codes 2
 * to 5 only show failure toasts.
 */
package com.galrazo.cn.weibologin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class SaveProfileHandler extends Handler {
	private Context context = null;
	private ResultListener listener = null;

	public SaveProfileHandler(Context context, ResultListener l) {
		this.context = context;
		this.listener = l;
	}

	@Override
	public void handleMessage(Message msg) {
		// These values must match what senders pass to sendEmptyMessage, e.g. ProfileSaveThread
		// sends 6 for had attended.
		final int MSG_AVATOR_UPLOAD = 0;
		final int MSG_SAVE = 1;
		final int MSG_SAVE_FAILED = 2;
		final int MSG_NAME_DONTCARE = 3;
		final int MSG_SAVE_FAILED_UNKNOW = 4;
		final int MSG_CALL_DONTCARE = 5;
		final int MSG_NAME_CELLPHONE_DONTCARE = 6;
		switch (msg.what) {
		case MSG_SAVE:
			Toast.makeText(context, "个人信息保存完毕！", Toast.LENGTH_SHORT).show();
			if (listener != null) {
				listener.onResult(false);
			}
			break;
		case MSG_SAVE_FAILED:
			Toast.makeText(context, "头像上传失败！", Toast.LENGTH_SHORT).show();
			break;
		case MSG_SAVE_FAILED_UNKNOW:
			Toast.makeText(context, "个人信息保存失败！", Toast.LENGTH_SHORT).show();
			break;
		case MSG_NAME_DONTCARE:
			Toast.makeText(context, "个人信息保存失败，该昵称已存在！", Toast.LENGTH_SHORT)
					.show();
			break;
		case MSG_AVATOR_UPLOAD:
			Toast.makeText(context, "头像更改成功！", Toast.LENGTH_SHORT).show();
			if (listener != null) {
				listener.onResult(true);
			}
			break;
		case MSG_CALL_DONTCARE:
			Toast.makeText(context, "个人信息保存失败,该电话号码已存在！", Toast.LENGTH_SHORT)
					.show();
			break;
		case MSG_NAME_CELLPHONE_DONTCARE:
			Toast.makeText(context, "个人信息保存完毕！", Toast.LENGTH_SHORT).show();
			if (listener != null) {
				listener.onResult(false);
			}
			break;
		// Unknown codes are ignored with no toast.
		default:
			break;
		}

	}

	public static interface ResultListener {
		public void onResult(boolean uploadAvator);
	}
}
