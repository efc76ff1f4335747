package com.galrazo.cn.weixin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import com.galrazo.radio.AppRun;
import com.galrazo.radio.FriendMain;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.RadioStation;
import com.galrazo.radio.SplashScreenStart;

import standin.AccountCalls;
import standin.ChatCalls;
import standin.MoreCalls;
import standin.StandInServer;

/**
 * A run of the app for the chat: two listeners who are friends on the stand-in server, the app
 * started as a user starts it and signed in as the first, as the login screen leaves it (its token,
 * its push client bound by the core service), and the host's part that the chat reads: the
 * microphone.
 */
public final class ChatRun {

	public final StandInServer server;
	public final String me;
	public final String friend;
	public RadioStation station;

	public ChatRun() throws Exception {
		// AppRun.newProcess clears the app's shared statics and newProcess clears the friends
		// screen's. Both run before the server starts and before any activity reads them.
		AppRun.newProcess();
		newProcess();
		server = AppRun.startServer();
		// The splash reads this preference, so it is written, and committed synchronously, before
		// the splash is built in start().
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
		AccountCalls accounts = AccountCalls.of(server);
		me = accounts.addAccount("小李", "secret1", "13900000001", "li@example.com");
		friend = accounts.addAccount("小王", "secret2", "13900000002", "wang@example.com");
		MoreCalls more = MoreCalls.of(server);
		more.addUser(me, "小李", 1);
		more.addUser(friend, "小王", 1);
		more.addFriends(me, friend);
		// Every AudioRecord the chat creates gets its own Microphone at that record's sample rate.
		// A recording then yields a real tone at real-time speed.
		ShadowAudioRecord.setSourceProvider(record -> new Microphone(record.getSampleRate()));
	}

	public ChatCalls chat() {
		return ChatCalls.of(server);
	}

	/**
	 * The start, signed in as the login screen leaves it: the push receiver binds the client id
	 * that the push SDK reports; the main screen.
	 */
	public RadioStation start() throws Exception {
		// The login state that the login screen leaves: AppRun.signedInStart waits for
		// autoLoadIntegral to turn true as its sign of a completed sign-in.
		MyApp.autoLoadIntegral = true;
		MyApp.userId = me;
		MyApp.loginName = chat().signIn(me);
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		Intent main = AppRun.nextStarted(splash, 60000);
		station = Robolectric.buildActivity(RadioStation.class, main).setup().get();
		AccountCalls accounts = AccountCalls.of(server);
		// The server records a client id for this account once the push receiver binds. Without it
		// the chat has no push channel, so the run fails here after 10 s.
		if (!AppRun.idleUntil(() -> accounts.clientId(me) != null, 10000)) {
			throw new AssertionError("the push client was not bound");
		}
		return station;
	}

	/** The friends tab, the friend's row tapped: the chat it opens. */
	public ChatMainWeixin openChat() throws Exception {
		station.findViewById(R.id.tab_friend).performClick();
		FriendMain friends = (FriendMain) station.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) friends.findViewById(R.id.friend_list);
		// The adapter is null until the friend list loads, so it is checked before the count.
		if (!AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000)) {
			throw new AssertionError("no friend listed");
		}
		// Row 0 is the only friend, since only one friendship is made. A fresh row view is built
		// because the list has no laid-out children.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent chat = AppRun.nextStarted(friends, 5000);
		return open(chat);
	}

	/** The chat activity started with this intent, in front. */
	public static ChatMainWeixin open(Intent intent) throws InterruptedException {
		ChatMainWeixin chat = Robolectric.buildActivity(ChatMainWeixin.class, intent).setup().get();
		// The result is ignored: the chat is returned even if its messages are still null after 2
		// s.
		AppRun.idleUntil(() -> chat.messages != null, 2000);
		return chat;
	}

	/** The chat screen's list once it shows the number of rows. */
	public static boolean rows(ChatMainWeixin chat, int count) throws InterruptedException {
		// An exact count, so extra rows fail the check as surely as missing ones.
		return AppRun.idleUntil(() -> chat.messageList.getAdapter() != null
				&& chat.messageList.getAdapter().getCount() == count, 10000);
	}

	// The friends screen's state of a new process (AppRun.newProcess clears the rest).
	private static void newProcess() throws Exception {
		// Field names must match FriendMain's static fields, or getDeclaredField throws. Field.set
		// unboxes the values, so each must fit its field's primitive type.
		Object[][] initial = { { "applicationStartflag", true }, { "resume", false },
				{ "bytitles", false }, { "lastSynNum", -1 } };
		for (Object[] field : initial) {
			Field f = FriendMain.class.getDeclaredField((String) field[0]);
			f.setAccessible(true);
			f.set(null, field[1]);
		}
	}

	// The phone's microphone: a read gives 16-bit samples of a tone and, as the device does, takes
	// the time that the samples last.
	private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
		private final int rate;
		private long sample;

		Microphone(int rate) {
			this.rate = rate;
		}

		@Override
		public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
			// Writes 16-bit little-endian samples, low byte first. The sample counter carries over
			// between reads, so the tone has no break. An odd last byte is left as it was.
			for (int i = 0; i + 1 < size; i += 2, sample++) {
				// 440 Hz at amplitude 8000, well inside the short range of ±32767.
				short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / rate));
				data[offset + i] = (byte) value;
				data[offset + i + 1] = (byte) (value >> 8);
			}
			try {
				// Sleeps as long as the samples last. At 16000 Hz, 3200 bytes is 1600 samples:
				// 1600 * 1000 / 16000 = 100 ms.
				Thread.sleep(size / 2 * 1000L / rate);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the caller's thread still sees the interrupt.
				Thread.currentThread().interrupt();
			}
			return size;
		}
	}
}
