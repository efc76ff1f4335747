package com.galrazo.cn.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.gallery.MediaRun;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

import standin.ChatCalls;
import standin.WritingCalls;

/** The chat with a friend: sending text, pictures and voice, receiving, deleting and copying messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatMainWeixinTest {

	/**
	 * Made new before each test. Tests call start themselves, so pictures added with MediaRun come
	 * before the app starts.
	 */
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
		EditText input = (EditText) chat.findViewById(R.id.input_edit);
		input.setText("晚上一起听广播");
		// The cursor goes to the end, so the emoticon picked from the grid lands after the words:
		// 晚上一起听广播[炸鸡和啤酒].
		input.setSelection(input.length());
		// the emoticon button opens the grid; the picked emoticon follows the words
		chat.findViewById(R.id.photo_button).performClick();
		((GridView) chat.findViewById(R.id.emoticon_grid)).performItemClick(null, 0, 0);
		// With text in the input, clicking voice_button sends it.
		chat.findViewById(R.id.voice_button).performClick();

		assertTrue(ChatRun.rows(chat, 1));
		assertEquals("晚上一起听广播[炸鸡和啤酒]", text(chat, 0));
		// the server took it for the friend, and the message is kept as sent
		assertTrue(AppRun.idleUntil(() -> run.chat().messagesTo(run.friend).size() == 1, 10000));
		assertEquals("晚上一起听广播[炸鸡和啤酒]", run.chat().messagesTo(run.friend).get(0).parts().get(0));
		// A separate AppDatabase reads what was kept. The wait allows for the stored message to
		// reach type 0 after its row appears. The database is closed at the end.
		AppDatabase db = new AppDatabase(chat);
		assertTrue(AppRun.idleUntil(() -> {
			List<ChatMessage> kept = db.getImMessages(run.friend, run.me);
			return kept.size() == 1 && kept.get(0).getType() == 0;
		}, 10000));
		assertEquals("晚上一起听广播[炸鸡和啤酒]", db.getImMessages(run.friend, run.me).get(0).getText());
		db.closeDatabase();
	}

	@Test
	public void theFriendsMessageArrivesInTheOpenChat() throws Exception {
		run.start();
		ChatMainWeixin chat = run.openChat();
		// The friend's message is pushed to this user, and the raw packet is returned. The message
		// id is cut from the packet at a fixed place below.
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
		// The friend tab is opened, and the test waits until the friend is stored as a linkman
		// before the message is pushed with no chat screen open.
		run.station.findViewById(R.id.tab_friend).performClick();
		AppDatabase db = new AppDatabase(run.station);
		assertTrue(AppRun.idleUntil(() -> db.getLinkman(run.friend, run.me) != null, 10000));
		db.closeDatabase();
		run.chat().sendText(run.friend, run.me, "明天见");

		NotificationManager manager = (NotificationManager) run.station
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 is read. Its content intent must target ChatMainWeixin before the chat
		// is built from it.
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
	public void aMessageIsSharedCopiedAndDeleted() throws Exception {
		run.start();
		ChatMainWeixin chat = run.openChat();
		((EditText) chat.findViewById(R.id.input_edit)).setText("复制这一句");
		chat.findViewById(R.id.voice_button).performClick();
		assertTrue(ChatRun.rows(chat, 1));

		// long press: share, copy, delete
		row(chat, 0).findViewById(R.id.content_text).performLongClick();
		// In the long-press menu, item 0 shares, 1 copies and 2 deletes. Each choice starts with a
		// new long press on the row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(AppRun.idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

		row(chat, 0).findViewById(R.id.content_text).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("复制这一句", clipboard.getText().toString());

		row(chat, 0).findViewById(R.id.content_text).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Delete asks again. The neutral button confirms; afterwards both the list and the
		// database must be empty.
		assertEquals("确定", confirm.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		assertEquals("取消", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertTrue(ChatRun.rows(chat, 0));
		AppDatabase db = new AppDatabase(chat);
		assertEquals(0, db.getImMessages(run.friend, run.me).size());
		db.closeDatabase();
	}

	@Test
	public void aPictureFromTheGalleryIsUploadedAndSent() throws Exception {
		MediaRun.install();
		MediaRun.addPicture("DCIM/Camera", "IMG_1.jpg", 64, 48);
		run.start();
		ChatMainWeixin chat = run.openChat();
		sendPicture(chat);

		assertTrue(ChatRun.rows(chat, 1));
		assertTrue(AppRun.idleUntil(() -> run.chat().messagesTo(run.friend).size() == 1, 20000));
		String address = run.chat().messagesTo(run.friend).get(0).parts().get(0);
		// the server keeps the picture as ImageSender sends it (compressed)
		assertTrue(WritingCalls.uploaded(address).length > 0);
		// Row 0 must reach type 0, the state of a sent message.
		assertTrue(AppRun.idleUntil(() -> chat.messages.get(0).getType() == 0, 10000));
	}

	@Test
	public void aVoiceClipIsRecordedUploadedAndSent() throws Exception {
		run.start();
		ChatMainWeixin chat = run.openChat();
		recordClip(chat, 1500);

		assertTrue(ChatRun.rows(chat, 1));
		assertTrue(AppRun.idleUntil(() -> run.chat().messagesTo(run.friend).size() == 1, 20000));
		// the voice part: the file's address and the clip's length
		String[] voice = run.chat().messagesTo(run.friend).get(0).parts().get(0).split(",");
		assertTrue(voice[0].endsWith(".amr"));
		// The length is in milliseconds and at least the 1500 held. The row shows it rounded to
		// whole seconds plus a double quote; for example, 1532 becomes 2 followed by ".
		assertTrue(Long.parseLong(voice[1]) >= 1500);
		assertEquals(Math.round(Long.parseLong(voice[1]) / 1000.0) + "\"",
				((TextView) row(chat, 0).findViewById(R.id.duration_text)).getText().toString());
		// The local clip is looked up in ICR/RadioStation/download by the file name of the
		// message's local path. Its bytes must match the upload.
		File clip = new File(Environment.getExternalStorageDirectory(), "ICR/RadioStation/download/"
				+ new File(chat.messages.get(0).getLocalImagePath()).getName());
		assertTrue(Arrays.equals(Files.readAllBytes(clip.toPath()), WritingCalls.uploaded(voice[0])));

		// long press on the clip: play through the earpiece, then through the speaker again; kept
		for (int device : new int[] { 0, 3 }) {
			row(chat, 0).findViewById(R.id.content_layout).performLongClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			// Choice 0 switches the device each time: first to 0, then to 3. MyApp.voicePlayDevice
			// and the AppConfig preference voice_paly_device must both follow.
			assertEquals(device, MyApp.voicePlayDevice);
			assertEquals(device, chat.getSharedPreferences("AppConfig", 0).getInt("voice_paly_device", -1));
		}
		// The last toast comes from the switch to 3.
		assertEquals("使用扬声器播放语音", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aClipTooShortIsDroppedWithoutHoldingTheScreen() throws Exception {
		run.start();
		ChatMainWeixin chat = run.openChat();
		recordClip(chat, 300);
		// the too-short hint closes, and the screen does not wait on it
		long start = System.nanoTime();
		// A 300 ms hold is too short. Idling the main looper must take under a second of wall time
		// (1000000000 ns), and afterwards the voice dialog must be closed with no message added.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(System.nanoTime() - start < 1000000000L);
		assertFalse(chat.voiceDialog.isShowing());
		assertTrue(chat.messages.isEmpty());
	}

	@Test
	public void failedMessagesAreSentAgain() throws Exception {
		MediaRun.install();
		MediaRun.addPicture("DCIM/Camera", "IMG_1.jpg", 64, 48);
		run.start();
		ChatMainWeixin chat = run.openChat();
		ConnectivityManager network = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// The active network is saved, then cleared, so all three sends fail. It is restored
		// before resending.
		shadowOf(network).setActiveNetworkInfo(null);
		((EditText) chat.findViewById(R.id.input_edit)).setText("信号不好");
		chat.findViewById(R.id.voice_button).performClick();
		sendPicture(chat);
		recordClip(chat, 1500);
		assertTrue(ChatRun.rows(chat, 3));
		// Only rows 1 and 2, the picture and the clip, are waited on for type 1.
		assertTrue(AppRun.idleUntil(() -> chat.messages.get(1).getType() == 1 && chat.messages.get(2).getType() == 1, 10000));

		// a failed text, picture and voice clip: the row's mark, 重新发送
		shadowOf(network).setActiveNetworkInfo(online);
		// Rows are resent in order, so after row i the server holds i + 1 messages for the friend.
		// sent is a final copy of the count for the lambda.
		for (int i = 0; i < 3; i++) {
			View failed = row(chat, i).findViewById(R.id.send_layout);
			assertEquals(View.VISIBLE, failed.getVisibility());
			failed.performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			final int sent = i + 1;
			assertTrue(AppRun.idleUntil(() -> run.chat().messagesTo(run.friend).size() == sent, 10000));
		}
		assertEquals("信号不好", run.chat().messagesTo(run.friend).get(0).parts().get(0));
		assertTrue(WritingCalls.uploaded(run.chat().messagesTo(run.friend).get(1).parts().get(0)).length > 0);
		String voice = run.chat().messagesTo(run.friend).get(2).parts().get(0);
		// The voice part has the form address,length, so the address is cut at the first comma.
		assertTrue(WritingCalls.uploaded(voice.substring(0, voice.indexOf(','))).length > 0);
		assertTrue(AppRun.idleUntil(() -> chat.messages.get(0).getType() == 0 && chat.messages.get(2).getType() == 0, 10000));
		assertEquals(View.GONE, row(chat, 0).findViewById(R.id.send_layout).getVisibility());
	}

	// The voice button held down for a second and a half, let go where it was pressed.
	private static void recordClip(ChatMainWeixin chat, long held) throws InterruptedException {
		// emoticon_button is clicked only while isPanelHidden is true, so a later call does not
		// click it again.
		if (chat.isPanelHidden) {
			chat.findViewById(R.id.emoticon_button).performClick();
		}
		ImageButton hold = (ImageButton) chat.findViewById(R.id.keyboard_button);
		// the button's only word is the state the code sets: 按住说话, held 松开发送
		assertNull(hold.getDrawable());
		assertEquals(R.drawable.record_button_normal, shadowOf(hold.getBackground()).getCreatedFromResId());
		long down = SystemClock.uptimeMillis();
		hold.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 30, 0));
		// The background must switch to recordButtonPressed on the down event, before the hold.
		// held sets both the sleep and the up event's time.
		assertEquals(R.drawable.recordButtonPressed, shadowOf(hold.getBackground()).getCreatedFromResId());
		Thread.sleep(held);
		hold.dispatchTouchEvent(MotionEvent.obtain(down, down + held, MotionEvent.ACTION_UP, 10, 30, 0));
	}

	// The send button with nothing typed offers the picture sources: the gallery's first picture.
	private static void sendPicture(ChatMainWeixin chat) {
		// With the input empty, voice_button opens the source dialog. Item 0 starts an
		// ACTION_PICK, which is answered with the MediaStore image whose id is 1.
		chat.findViewById(R.id.voice_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
	}

	private static View row(ChatMainWeixin chat, int row) {
		// Builds a new row view from the adapter with nothing to reuse, so it shows the row's
		// current state even if the list never laid it out.
		return chat.messageList.getAdapter().getView(row, null, chat.messageList);
	}

	/**
	 * Reads the content text of a newly built row view, in the same way as row.
	 */
	private static String text(ChatMainWeixin chat, int row) {
		return ((TextView) chat.messageList.getAdapter().getView(row, null, chat.messageList)
				.findViewById(R.id.content_text)).getText().toString();
	}
}
