/*
 * Builds outgoing push packets, sends them in the background and records message send status in
 * the local database. sendPacket chooses a one-byte flag and a content string from sendType and
 * has PushPacketBuilder assemble a packet from the signed-in user to userId. It copies the packet
 * and hands any non-empty result to a PushSendTask, which reports back through ResultCallback. The
 * two update methods each open an AppDatabase, write the status and close it.
 */
package com.galrazo.cn.getui;

import android.content.Context;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.database.AppDatabase;

public class PushHelper {
	
	public interface ResultCallback {
		void onResult(String result, String tag);
	}

	public static void sendPacket(String userId, String chatData,
			long createdTime, int sendType, String tagA, String tagB,
			long imId, ResultCallback callback) {
		String messageContent = "";
		byte[] messageFlag = new byte[1];
		// sendType 0 sends tagA with flag 1, and 1 sends tagB with flag 2. Type 2 sends tagB and
		// imId joined by a comma with flag 4, so tagB "x" and imId 7 give "x,7". Any other type
		// leaves the content empty and the flag 0.
		if (sendType == 0) {
			messageFlag[0] = 1;
			messageContent = tagA;
		} else if (sendType == 1) {
			messageFlag[0] = 2;
			messageContent = tagB;
		} else if (sendType == 2) {
			messageContent = tagB + "," + imId;
			messageFlag[0] = 4;
		}
		PushPacketBuilder pushPkt = new PushPacketBuilder(MyApp.userId, userId,
				createdTime, messageContent, messageFlag);
		pushPkt.build();
		byte[] sendArray = new byte[pushPkt.getPacket().length];
		System.arraycopy(pushPkt.getPacket(), 0, sendArray, 0,
				pushPkt.getPacket().length);
		if (sendArray.length > 0) {
			new PushSendTask(userId, sendArray, callback, tagB).execute();
		}
	}

	public static void updateMessageStatus(Context context, long createTime, int type, String localPath, int result) {
		AppDatabase db = new AppDatabase(context);
		//根据创建时间获取消息id
		int id = db.getImIdByCreateTime(createTime);
		//修改对应的发送状态
		db.updateSendType(id, result);
		// Type 0 changes only the send status; any other type also stores localPath as the content
		// link.
		if(type != 0){
			db.updateContentLink(id,type,localPath);
		}
		db.closeDatabase();
	}
	
	public static void updateStatus(Context context, long id, int status) {
		AppDatabase db = new AppDatabase(context);
		db.updateSendType(id, status);
		db.closeDatabase();
	}

}
