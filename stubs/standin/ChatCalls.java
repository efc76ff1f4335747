/*
 * Stand-in for the chat and push calls of the app's own weibo REST server (MyApp.weiboRestUrl +
 * method), part of the stand-in server beside WeiboCalls and AccountCalls, and for the server side
 * of the getui push: a chat message sent with create.single_GTannounce is kept and handed to the
 * app of its receiver (the push client id bound with user.bindingGT1) through the push connection
 * (com.igexin.sdk.PushManager.receive), as the transparent payload that the app's push receiver
 * reads; message.confirm records the confirmed message ids. The server's own pushes (system
 * notices, greetings, counters) are written in the same packet layout (com.galrazo.cn.getui.
 * PushMessage reads it). Everything stays in memory.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.igexin.sdk.PushManager;

public class ChatCalls {

	/** The packet type of a chat message; the flag bits of its body say which parts follow. */
	public static final int TYPE_CHAT = 0x50;

	/** A chat message as the server took it: sender, receiver, its push key and the packet. */
	public static class Message {
		public final String from;
		public final String to;
		public final String messageId;
		public final byte[] packet;

		Message(String from, String to, byte[] packet) {
			this.from = from;
			this.to = to;
			this.packet = packet;
			this.messageId = new String(packet, 135, 32, StandardCharsets.UTF_8);
		}

		/** The parts of a chat message (text, picture address, voice address with its length). */
		public List<String> parts() {
			List<String> parts = new ArrayList<String>();
			int offset = 168;
			while (offset + 2 <= packet.length) {
				int length = (packet[offset] & 0xff) | (packet[offset + 1] & 0xff) << 8;
				parts.add(new String(packet, offset + 2, length, StandardCharsets.UTF_8));
				offset += 2 + length;
			}
			return parts;
		}
	}

	private final WeiboCalls weibo;
	private final List<Message> messages = new ArrayList<Message>();
	private final Set<String> confirmed = new LinkedHashSet<String>();
	private int pushCount;

	private ChatCalls(WeiboCalls weibo) {
		this.weibo = weibo;
	}

	/** Registers the calls of this part on the server (after WeiboCalls and AccountCalls). */
	static void install(StandInServer server) {
		final ChatCalls calls = new ChatCalls(WeiboCalls.of(server));
		server.keep(calls);
		server.on("/rest/create.single_GTannounce", form -> calls.announce(form));
		server.on("/rest/message.confirm", form -> calls.confirm(form));
	}

	/** The chat part of that server. */
	public static ChatCalls of(StandInServer server) {
		return server.part(ChatCalls.class);
	}

	/** A token for the account, as its login gets one. */
	public String signIn(String username) {
		synchronized (weibo) {
			return weibo.issueToken(weibo.accounts.get(username));
		}
	}

	// The sender (its token) hands a chat packet (Base64, "json") for the receiver.
	String announce(Map<String, String> form) throws JSONException {
		WeiboCalls.Account sender;
		synchronized (weibo) {
			sender = weibo.accountOfToken(form.get("auth_token"));
		}
		String to = WeiboCalls.value(form, "touser");
		if (sender == null || !sender.username.equals(form.get("fromuser")) || to.equals("")) {
			return WeiboCalls.success(new JSONObject().put("success", "0"));
		}
		byte[] packet;
		try {
			packet = Base64.getMimeDecoder().decode(WeiboCalls.value(form, "json"));
		} catch (IllegalArgumentException e) {
			packet = new byte[0];
		}
		if (packet.length < 168) {
			return WeiboCalls.success(new JSONObject().put("success", "0"));
		}
		Message message = new Message(sender.username, to, packet);
		synchronized (this) {
			messages.add(message);
		}
		deliver(to, packet);
		return WeiboCalls.success(new JSONObject().put("success", "1"));
	}

	synchronized String confirm(Map<String, String> form) throws JSONException {
		confirmed.add(WeiboCalls.value(form, "messageid"));
		return WeiboCalls.success(new JSONObject().put("success", "1"));
	}

	/** The chat messages sent to the user, in the order they came. */
	public synchronized List<Message> messagesTo(String username) {
		List<Message> list = new ArrayList<Message>();
		for (Message message : messages) {
			if (message.to.equals(username)) {
				list.add(message);
			}
		}
		return list;
	}

	/** Whether an app confirmed the push with this key (message.confirm). */
	public synchronized boolean confirmed(String messageId) {
		return confirmed.contains(messageId);
	}

	/**
	 * Hands the packet to the app of the user (the client id the user bound); false when the user
	 * has no client bound or that app is not running.
	 */
	public boolean deliver(String username, byte[] packet) {
		String clientId = weibo.accountCalls.clientId(username);
		return clientId != null && PushManager.receive(clientId, Base64.getEncoder().encode(packet));
	}

	/** A chat text from one user to the other, sent as the sender's app sends it; its packet. */
	public byte[] sendText(String from, String to, String text) throws JSONException {
		byte[] body = part(1, text.getBytes(StandardCharsets.UTF_8));
		byte[] packet = packet(from, to, TYPE_CHAT, body);
		synchronized (this) {
			messages.add(new Message(from, to, packet));
		}
		deliver(to, packet);
		return packet;
	}

	/** A chat picture at an address from one user to the other, sent as the sender's app sends it; its packet. */
	public byte[] sendPicture(String from, String to, String address) {
		byte[] packet = packet(from, to, TYPE_CHAT, part(2, address.getBytes(StandardCharsets.UTF_8)));
		synchronized (this) {
			messages.add(new Message(from, to, packet));
		}
		deliver(to, packet);
		return packet;
	}

	/**
	 * A push of the server to the user: the type (4 system notice, 5 station activity, 6 vote,
	 * 0x12 greeting, 0x10 fans, 0x20 mentions, 0x21 comments, 0x14 friend list) and its text (the
	 * notice's or the greeting user's JSON). Returns the packet, which a run may hand on again.
	 */
	public byte[] push(String to, int type, String text) {
		byte[] packet = packet("system", to, type, text.getBytes(StandardCharsets.UTF_8));
		deliver(to, packet);
		return packet;
	}

	// One chat part: the flag byte, then the length (2 bytes, low byte first) and the bytes.
	private static byte[] part(int flag, byte[] content) {
		byte[] body = new byte[3 + content.length];
		body[0] = (byte) flag;
		body[1] = (byte) (content.length & 0xff);
		body[2] = (byte) ((content.length >> 8) & 0xff);
		System.arraycopy(content, 0, body, 3, content.length);
		return body;
	}

	// The push packet: 0 header 0x02, 1 sender length, 3 sender (62), 65 target length, 67 target
	// (62), 129 time in seconds, 133 type, 135 push key (32 hex digits), 167 body; numbers low
	// byte first.
	private synchronized byte[] packet(String from, String to, int type, byte[] body) {
		byte[] fromBytes = from.getBytes(StandardCharsets.UTF_8);
		byte[] toBytes = to.getBytes(StandardCharsets.UTF_8);
		byte[] packet = new byte[167 + body.length];
		packet[0] = 0x02;
		putShort(packet, 1, fromBytes.length);
		System.arraycopy(fromBytes, 0, packet, 3, fromBytes.length);
		putShort(packet, 65, toBytes.length);
		System.arraycopy(toBytes, 0, packet, 67, toBytes.length);
		int seconds = (int) (System.currentTimeMillis() / 1000);
		for (int i = 0; i < 4; i++) {
			packet[129 + i] = (byte) (seconds >> (8 * i));
		}
		putShort(packet, 133, type);
		String key = AccountCalls.md5(from + "/" + to + "/" + type + "/" + seconds + "/" + (pushCount++));
		System.arraycopy(key.getBytes(StandardCharsets.UTF_8), 0, packet, 135, 32);
		System.arraycopy(body, 0, packet, 167, body.length);
		return packet;
	}

	private static void putShort(byte[] packet, int at, int value) {
		packet[at] = (byte) (value & 0xff);
		packet[at + 1] = (byte) ((value >> 8) & 0xff);
	}
}
