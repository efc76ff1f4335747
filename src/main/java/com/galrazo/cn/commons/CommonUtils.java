package com.galrazo.cn.commons;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;

import com.galrazo.cn.database.IM;
import com.galrazo.cn.database.ImContent;
import com.galrazo.cn.weixin.ChatMessage;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Helpers shared by the screens: HTTP requests to the app's servers and text formatting.
 */
public class CommonUtils {

	/** Shows the home screen, leaving the calling screen as it is behind it. */
	public static void goHome(android.content.Context context) {
		android.content.Intent home = new android.content.Intent(android.content.Intent.ACTION_MAIN);
		home.addCategory(android.content.Intent.CATEGORY_HOME);
		// FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, for example a
		// service.
		home.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(home);
	}


	/**
	 * GETs the url and returns the body as UTF-8 text, or "" on a status other than 200 or any
	 * error. With secure the request goes through createSecureHttpClient, else a default client.
	 */
	public static String httpGet(boolean secure, String url, int timeout) {
		return execute(secure, new HttpGet(url), timeout);
	}

	/**
	 * POSTs the parameters as a UTF-8 form; the reply as for httpGet.
	 */
	public static String httpPost(boolean secure, String url, List<NameValuePair> params, int timeout) {
		try {
			HttpPost post = new HttpPost(url);
			// This constructor declares UnsupportedEncodingException, hence the try around the
			// whole request.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			return execute(secure, post, timeout);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * A client of its own with the given connect and read timeout, for plain HTTP.
	 */
	public static HttpClient createSecureHttpClient(int timeout) {
		// Both values are in milliseconds; the same timeout applies to connecting and to each
		// read.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
				.setSocketTimeout(timeout).build();
		return HttpClientBuilder.create()
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder
						.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.setDefaultRequestConfig(config).build();
	}

	private static String execute(boolean secure, HttpUriRequest request, int timeout) {
		try {
			HttpClient client;
			if (secure) {
				client = createSecureHttpClient(timeout);
			} else {
				client = new DefaultHttpClient();
				// The default client takes its timeouts through the older HttpParams settings.
				HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
				HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
			}
			HttpResponse response = client.execute(request);
			// A non-200 status gives "", the same as a failure, so callers cannot tell an empty
			// body from an error.
			if (response.getStatusLine().getStatusCode() != 200) {
				return "";
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The number in text, or 0 when it is empty or not a number.
	 */
	public static Long parseLongSafe(String text) {
		try {
			// A null text throws here and is caught, so it also yields 0.
			return Long.valueOf(text.trim());
		} catch (Exception e) {
			return Long.valueOf(0L);
		}
	}

	/**
	 * Splits a program time "HH:MM-HH:MM" into its start and end, or null when it has no "-".
	 */
	public static String[] splitTimeRange(String range) {
		if (range == null || range.indexOf('-') < 0) {
			return null;
		}
		int dash = range.indexOf('-');
		// "07:00-09:00" gives {"07:00", "09:00"}. Only the first dash splits, so "a-b-c" gives
		// {"a", "b-c"}.
		return new String[] { range.substring(0, dash).trim(), range.substring(dash + 1).trim() };
	}

	/**
	 * A stored chat message as the chat list (ChatMainWeixin) reads it: play position = the IM row
	 * id, duration = the creation time, server id = the voice length, status = the kind of its
	 * content (0 text, 1 picture, 2 voice), type = the send state (0 sent, 1 failed, 2 sending);
	 * selected = received (direction 1), sent = sent out (direction 0), loading = voice played.
	 */
	public static ChatMessage toChatMessage(IM im, String loginUser) {
		String text = "";
		String imageUrl = "";
		String audioUrl = "";
		String localPath = "";
		long length = 0;
		int kind = IM.SEND_TYPE_TEXT;
		if (im.getMessages() != null) {
			for (ImContent content : im.getMessages()) {
				// The kind ends as the type of the last content. For each kind, the last content
				// of that kind supplies the text or link.
				kind = content.getContentType();
				if (content.getContentType() == IM.SEND_TYPE_TEXT) {
					text = content.getText();
				} else if (content.getContentType() == IM.SEND_TYPE_IMAGE) {
					imageUrl = content.getLink();
					localPath = content.getPath();
				} else if (content.getContentType() == IM.SEND_TYPE_AUDIO) {
					audioUrl = content.getLink();
					localPath = content.getPath();
					length = content.getLength();
				}
			}
		}
		ChatMessage message = new ChatMessage(im.getSendTime(), im.getSender(), text, im.getDuration(),
				imageUrl, audioUrl, length, localPath, kind, im.getKind());
		// State 1 sets selected and 0 sets sent; any other state sets neither.
		message.setSelected(im.getState() == 1);
		message.setSent(im.getState() == 0);
		message.setLoading(im.getPriority() == 1);
		return message;
	}

	/**
	 * The chat row back as the IM to send again (the reverse of toChatMessage): send time = row id,
	 * duration = creation time, one content of the row's kind.
	 */
	public static IM toIm(ChatMessage message, String sender, String receiver, String senderUrl,
			String receiverUrl) {
		IM im = new IM(sender, receiver, message.isSelected() ? 1 : 0, senderUrl, receiverUrl,
				message.getDuration(), "true", message.getType(), message.isLoading() ? 1 : 0, "");
		im.setSendTime(message.getPlayPosition());
		// Every kind except audio, text included, takes the image url as its link.
		String link = message.getStatus() == IM.SEND_TYPE_AUDIO ? message.getAudioUrl() : message.getImageUrl();
		List<ImContent> contents = new ArrayList<ImContent>();
		contents.add(new ImContent(message.getStatus(), message.getText(), link,
				message.getLocalImagePath(), "", message.getServerId()));
		im.setMessages(contents);
		return im;
	}

	/**
	 * The time (milliseconds since 1970) in the local time zone, written with a
	 * java.text.SimpleDateFormat pattern such as "yyyyMMdd_HHmmss".
	 */
	public static String formatDateWithPattern(long time, String pattern) {
		return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault())
				.format(new java.util.Date(time));
	}

	/**
	 * The JSON text of a push message made fit for JSONObject: line breaks and tabs written raw
	 * inside a string value become the escapes \n, \r and \t; the rest stays as it is.
	 */
	public static String escapeJson(String json) {
		StringBuilder sb = new StringBuilder(json.length());
		boolean inString = false;
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			// Inside a string, a backslash copies the next character unchanged, so an escaped
			// quote does not end the string.
			if (inString && c == '\\' && i + 1 < json.length()) {
				sb.append(c).append(json.charAt(++i));
				continue;
			}
			// Outside strings, line breaks stay raw, since JSON allows whitespace there.
			if (c == '"') {
				inString = !inString;
			}
			if (inString && c == '\n') {
				sb.append("\\n");
			} else if (inString && c == '\r') {
				sb.append("\\r");
			} else if (inString && c == '\t') {
				sb.append("\\t");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** The time (milliseconds since 1970) as "yyyy-MM-dd HH:mm" in the local time zone. */
	public static String formatDateTime(long time) {
		return formatDateWithPattern(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * The length of the text as the input limits count it: one for each ASCII character, two for
	 * any other (a Chinese character is two).
	 */
	public static long getByteLength(CharSequence text) {
		long length = 0;
		for (int i = 0; i < text.length(); i++) {
			// Counts UTF-16 chars: "ab中" gives 4, and a character outside the BMP is two chars, so
			// it gives 4.
			length += text.charAt(i) < 0x80 ? 1 : 2;
		}
		return length;
	}

	/** A count as shown under a post: as it is below ten thousand, else in units of 万 (ten thousand). */
	public static String formatLongCount(long count) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		// 123456 / 1000 = 123, / 10.0 = 12.3, giving "12.3万". The value is truncated, never
		// rounded up; 10000 gives "1.0万".
		return (count / 1000) / 10.0 + "万";
	}

	/** The length of a voice in milliseconds (as the app sends it) as shown beside it, in seconds: 12". */
	public static String formatDurationText(String millis) {
		// Math.round rounds half up: "12499" gives 12" and "12500" gives 13"; a non-number gives
		// 0".
		return Math.round(parseLongSafe(millis) / 1000.0) + "\"";
	}

	/** When a post was made (seconds since 1970, as the server sends it), told relative to now. */
	public static String formatRelativeTime(String timeCreated) {
		long seconds;
		try {
			seconds = Long.parseLong(timeCreated.trim());
		} catch (RuntimeException e) {
			return timeCreated;
		}
		long ago = System.currentTimeMillis() / 1000 - seconds;
		// A time in the future also gives a negative ago and shows as "刚刚".
		if (ago < 60) {
			return "刚刚";
		} else if (ago < 3600) {
			return ago / 60 + "分钟前";
		} else if (ago < 24 * 3600) {
			return ago / 3600 + "小时前";
		}
		// After a day only month, day and time are shown, without the year.
		return formatDateWithPattern(seconds * 1000, "MM-dd HH:mm");
	}

	/** Sends the user to the phone's home screen, leaving the app running (Back on a main tab). */
	public static void goHome(Activity activity) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(home);
	}
}
