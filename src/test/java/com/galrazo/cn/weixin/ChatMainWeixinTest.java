package com.galrazo.cn.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.galrazo.cn.database.AppDatabase;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;

import standin.ChatCalls;

/** The chat with a friend: sending, receiving, deleting and copying messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatMainWeixinTest {

	private ChatRun run;

	@Before
	public void setUp() throws Exception {
		run = new ChatRun();
	}

	@After
	public void tearDown() {
		run.server.stop();
	}

	@Test
	public void aSentTextShowsInTheChatAndIsKept() throws Exception {
		run.start();
		ChatMainWeixin chat = run.openChat();
		((EditText) chat.findViewById(R.id.input_edit)).setText("晚上一起听广播");
		chat.findViewById(R.id.voice_button).performClick();

		assertTrue(ChatRun.rows(chat, 1));
		assertEquals("晚上一起听广播", text(chat, 0));
		// the server took it for the friend, and the message is kept as sent
		assertTrue(AppRun.idleUntil(() -> run.chat().messagesTo(run.friend).size() == 1, 10000));
		assertEquals("晚上一起听广播", run.chat().messagesTo(run.friend).get(0).parts().get(0));
		AppDatabase db = new AppDatabase(chat);
		assertTrue(AppRun.idleUntil(() -> {
			List<ChatMessage> kept = db.getImMessages(run.friend, run.me);
			return kept.size() == 1 && kept.get(0).getType() == 0;
		}, 10000));
		assertEquals("晚上一起听广播", db.getImMessages(run.friend, run.me).get(0).getText());
		db.closeDatabase();
	}

	@Test
	public void theFriendsMessageArrivesInTheOpenChat() throws Exception {
		run.start();
		ChatMainWeixin chat = run.openChat();
		byte[] packet = run.chat().sendText(run.friend, run.me, "在吗？");

		assertTrue(ChatRun.rows(chat, 1));
		assertEquals("在吗？", text(chat, 0));
		// the push was addressed to this user, so the app confirms it
		String messageId = new String(packet, 135, 32, "UTF-8");
		assertTrue(AppRun.idleUntil(() -> run.chat().confirmed(messageId), 10000));
	}

	@Test
	public void aMessageForAClosedChatPostsANotificationThatOpensIt() throws Exception {
		run.start();
		run.station.findViewById(R.id.tab_friend).performClick();
		AppDatabase db = new AppDatabase(run.station);
		assertTrue(AppRun.idleUntil(() -> db.getLinkman(run.friend, run.me) != null, 10000));
		db.closeDatabase();
		run.chat().sendText(run.friend, run.me, "明天见");

		NotificationManager manager = (NotificationManager) run.station
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(AppRun.idleUntil(() -> shadowOf(manager).getNotification(0) != null, 10000));
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("小王发来1条消息", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ChatMainWeixin.class.getName(), opens.getComponent().getClassName());
		ChatMainWeixin chat = ChatRun.open(opens);
		assertTrue(ChatRun.rows(chat, 1));
		assertEquals("明天见", text(chat, 0));
	}

	@Test
	public void aMessageIsCopiedAndDeleted() throws Exception {
		run.start();
		ChatMainWeixin chat = run.openChat();
		((EditText) chat.findViewById(R.id.input_edit)).setText("复制这一句");
		chat.findViewById(R.id.voice_button).performClick();
		assertTrue(ChatRun.rows(chat, 1));

		// long press: share, copy, delete
		chat.messageList.getAdapter().getView(0, null, chat.messageList).findViewById(R.id.content_text)
				.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("复制这一句", clipboard.getText().toString());

		chat.messageList.getAdapter().getView(0, null, chat.messageList).findViewById(R.id.content_text)
				.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertTrue(ChatRun.rows(chat, 0));
		AppDatabase db = new AppDatabase(chat);
		assertEquals(0, db.getImMessages(run.friend, run.me).size());
		db.closeDatabase();
	}

	private static String text(ChatMainWeixin chat, int row) {
		return ((TextView) chat.messageList.getAdapter().getView(row, null, chat.messageList)
				.findViewById(R.id.content_text)).getText().toString();
	}
}
