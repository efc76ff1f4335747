/*
 * Stand-in for the writing side of the app's own weibo server: the repost (wire.reply) and the
 * reply to a comment (wire.comment_respond) on WeiboCalls' posts and comments, the pickers of the
 * editor (the friends to @, user.friend.get_friends; the topics that posts of the group name,
 * topic.getlist; the station's hosts to @, compere.list: the accounts marked as hosts, identity 1),
 * and the socket
 * uploads of pictures and voice at MyApp.weiboDomain (here 127.0.0.1): port 4040 takes the
 * file's bytes up to "*********" (FileUploader), port 4042 the bytes up to a fixed 64-character
 * end mark (ImageSender); each answers one line, the address of the stored file. The stored files
 * are served at that address (port 4043), a picture also under its "small" and "medium" names,
 * which the post parsers derive. Written from the app's callers; everything is kept in memory.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpServer;

public final class WritingCalls {

	/** The end mark after a file sent to port 4040 (FileUploader). */
	static final String FILE_END = "*********";
	/** The end mark after a picture sent to port 4042 (ImageSender). */
	static final String PICTURE_END = "319DEA6577F7717DA598E218387C9FAEF53A142CD8914D52FB70ED9FE6F9BBC5";
	static final int FILE_PORT = 4040;
	static final int PICTURE_PORT = 4042;
	static final int SERVE_PORT = 4043;

	/** The stored files by their path on the file server ("/weibo/<n>.jpg"). */
	private static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static int nextFile = 1;
	private static ServerSocket fileSocket;
	private static ServerSocket pictureSocket;
	private static HttpServer fileServer;

	private final WeiboCalls weibo;

	private WritingCalls(WeiboCalls weibo) {
		this.weibo = weibo;
	}

	static void install(StandInServer server) {
		synchronized (WritingCalls.class) {
			files.clear();
			nextFile = 1;
			fileSocket = listen(fileSocket, FILE_PORT, FILE_END);
			pictureSocket = listen(pictureSocket, PICTURE_PORT, PICTURE_END);
			serveFiles();
		}
		final WritingCalls calls = new WritingCalls(WeiboCalls.of(server));
		server.on("/rest/wire.reply", form -> calls.repost(form));
		server.on("/rest/wire.comment_respond", form -> calls.respond(form));
		server.on("/rest/user.friend.get_friends", form -> calls.friends(form));
		server.on("/rest/topic.getlist", form -> calls.topics(form));
		server.on("/rest/compere.list", form -> calls.hosts(form));
		server.keep(calls);
	}

	/** The writing part of that server. */
	public static WritingCalls of(StandInServer server) {
		return server.part(WritingCalls.class);
	}

	/** The user (a username) follows the other one, as a follow made earlier. */
	public void follow(String username, String friend) {
		synchronized (weibo) {
			weibo.accounts.get(username).following.add(friend);
		}
	}

	/** The bytes stored under a file address that an upload answered, or null. */
	public static synchronized byte[] uploaded(String url) {
		int path = url == null ? -1 : url.indexOf("/weibo/");
		return path < 0 ? null : files.get(url.substring(path));
	}

	// ---- the REST calls

	/** A repost of parentid with the text (WeiboScoreParser); it counts on the reposted post. */
	String repost(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account owner = weibo.accountOfToken(form.get("auth_token"));
			WeiboCalls.Post parent = weibo.posts.get((int) WeiboCalls.number(form, "parentid", 0));
			if (owner == null || parent == null) {
				return WeiboCalls.failure(owner == null ? "invalid auth_token" : "nopost");
			}
			WeiboCalls.Post post = weibo.addPost(owner, form.get("text"), parent, WeiboCalls.value(form, "group_guid"));
			weibo.posts.put(post.guid, post);
			parent.repostCount++;
			return WeiboCalls.success(new JSONObject().put("success", "true"));
		}
	}

	/**
	 * A reply to a comment (commentid): a comment on the same post (StatusParser3 reads success
	 * "1" and a message).
	 */
	String respond(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account owner = weibo.accountOfToken(form.get("auth_token"));
			WeiboCalls.Post comment = weibo.comments.get((int) WeiboCalls.number(form, "commentid", 0));
			String text = WeiboCalls.value(form, "text");
			if (owner == null || comment == null || text.isEmpty()) {
				return WeiboCalls.success(new JSONObject().put("success", "0").put("message",
						owner == null ? "invalid auth_token" : comment == null ? "nocomment" : "empty"));
			}
			WeiboCalls.Post reply = weibo.addPost(owner, text, comment.parent, comment.parent.groupGuid);
			weibo.comments.put(reply.guid, reply);
			comment.parent.commentCount++;
			return WeiboCalls.success(new JSONObject().put("success", "1").put("message", "respond success"));
		}
	}

	/** The users that username follows (FriendParser2); none gives the "No friends yet." error. */
	String friends(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account reader = weibo.accountOfToken(form.get("auth_token"));
			WeiboCalls.Account user = weibo.accounts.get(WeiboCalls.value(form, "username"));
			if (user == null || user.following.isEmpty()) {
				return WeiboCalls.success(new JSONObject().put("error", new JSONObject().put("message",
						user == null ? "no such user" : "No friends yet.")));
			}
			List<WeiboCalls.Account> list = new ArrayList<WeiboCalls.Account>();
			for (String username : user.following) {
				if (weibo.accounts.containsKey(username)) {
					list.add(weibo.accounts.get(username));
				}
			}
			int offset = (int) Math.max(0, WeiboCalls.number(form, "offset", 0));
			int limit = (int) WeiboCalls.number(form, "limit", 20);
			JSONArray result = new JSONArray();
			for (int i = offset; i < list.size() && i < offset + (limit > 0 ? limit : 20); i++) {
				WeiboCalls.Account friend = list.get(i);
				result.put(new JSONObject().put("guid", friend.guid).put("username", friend.username)
						.put("name", friend.name).put("avatar_url", friend.avatarUrl)
						.put("isfriend", reader != null && reader.following.contains(friend.username) ? 1 : 0));
			}
			return WeiboCalls.success(result);
		}
	}

	private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");

	/** The topics that the group's posts name, most recently named first (TopicListParser). */
	String topics(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			String group = WeiboCalls.value(form, "group_guid");
			int grade = (int) WeiboCalls.number(form, "topic_grade", 1);
			List<WeiboCalls.Post> posts = new ArrayList<WeiboCalls.Post>(weibo.posts.values());
			java.util.Collections.reverse(posts);
			Set<String> names = new LinkedHashSet<String>();
			Map<String, Integer> counts = new HashMap<String, Integer>();
			for (WeiboCalls.Post post : posts) {
				if (!group.equals("") && !post.groupGuid.equals("") && !group.equals(post.groupGuid)) {
					continue;
				}
				Matcher m = TOPIC.matcher(post.text);
				while (m.find()) {
					names.add(m.group(1));
					counts.put(m.group(1), counts.containsKey(m.group(1)) ? counts.get(m.group(1)) + 1 : 1);
				}
			}
			List<String> list = new ArrayList<String>(names);
			int offset = (int) Math.max(0, WeiboCalls.number(form, "offset", 0));
			int limit = (int) WeiboCalls.number(form, "limit", 20);
			JSONArray result = new JSONArray();
			for (int i = offset; i < list.size() && i < offset + (limit > 0 ? limit : 20); i++) {
				result.put(new JSONObject().put("success", "1").put("topic_name", list.get(i)).put("pic", "")
						.put("description", "").put("read_count", counts.get(list.get(i))).put("topic_grade", grade));
			}
			if (result.length() == 0) {
				return new JSONObject().put("status", 0).put("result", new JSONObject().put("success", "2")).toString();
			}
			return new JSONObject().put("status", 0).put("result", result).toString();
		}
	}

	/** The hosts (identity 1) by name and avatar, as UserListParser reads them; a limit of 0 gives all. */
	String hosts(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			List<WeiboCalls.Account> hosts = new ArrayList<WeiboCalls.Account>();
			for (WeiboCalls.Account account : new LinkedHashSet<WeiboCalls.Account>(weibo.accounts.values())) {
				if (account.identity == 1) {
					hosts.add(account);
				}
			}
			int offset = (int) Math.max(0, WeiboCalls.number(form, "offset", 0));
			int limit = (int) WeiboCalls.number(form, "limit", 0);
			JSONArray result = new JSONArray();
			for (int i = offset; i < hosts.size() && (limit <= 0 || i < offset + limit); i++) {
				result.put(new JSONObject().put("success", "1").put("name", hosts.get(i).name)
						.put("avatar_url", hosts.get(i).avatarUrl));
			}
			if (result.length() == 0) {
				return new JSONObject().put("status", 0).put("result", new JSONObject().put("success", "-1")).toString();
			}
			return new JSONObject().put("status", 0).put("result", result).toString();
		}
	}

	// ---- the uploads

	private static ServerSocket listen(ServerSocket current, int port, final String end) {
		if (current != null && !current.isClosed()) {
			return current;
		}
		final ServerSocket socket;
		try {
			socket = new ServerSocket();
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		} catch (IOException e) {
			throw new IllegalStateException("upload port " + port, e);
		}
		Thread accept = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					final Socket client = socket.accept();
					Thread serve = new Thread(() -> receive(client, end), "stand-in weibo upload");
					serve.setDaemon(true);
					serve.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "stand-in weibo upload server " + port);
		accept.setDaemon(true);
		accept.start();
		return socket;
	}

	/** One upload: the bytes up to the end mark, then one line with the stored file's address. */
	private static void receive(Socket client, String end) {
		try (Socket socket = client) {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			byte[] mark = end.getBytes(StandardCharsets.US_ASCII);
			// The end mark is looked for in the last bytes read, not in a copy of all of them: a
			// copy per byte made a large upload (a clip recorded against Robolectric's AudioRecord,
			// which does not wait for audio, grows with the CPU's speed) take longer than the app
			// and the tests wait.
			byte[] tail = new byte[mark.length];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) >= 0) {
				bytes.write(c);
				System.arraycopy(tail, 1, tail, 0, tail.length - 1);
				tail[tail.length - 1] = (byte) c;
				if (bytes.size() >= mark.length && Arrays.equals(tail, mark)) {
					break;
				}
			}
			byte[] all = bytes.toByteArray();
			if (!endsWith(all, mark) || all.length == mark.length) {
				return;
			}
			String url = store(Arrays.copyOf(all, all.length - mark.length));
			OutputStream out = socket.getOutputStream();
			out.write((url + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (IOException e) {
			// A broken connection ends this upload; the app reads no line and counts it as failed.
		}
	}

	private static boolean endsWith(byte[] bytes, byte[] mark) {
		if (bytes.length < mark.length) {
			return false;
		}
		for (int i = 0; i < mark.length; i++) {
			if (bytes[bytes.length - mark.length + i] != mark[i]) {
				return false;
			}
		}
		return true;
	}

	/** Keeps the file; a picture (JPEG, PNG, GIF) also under the names of its two smaller sizes. */
	private static synchronized String store(byte[] content) {
		String extension = extension(content);
		String name = "/weibo/" + nextFile++;
		files.put(name + extension, content);
		if (extension.equals(".jpg") || extension.equals(".png") || extension.equals(".gif")) {
			files.put(name + "small" + extension, content);
			files.put(name + "medium" + extension, content);
		}
		return "http://127.0.0.1:" + SERVE_PORT + name + extension;
	}

	private static String extension(byte[] b) {
		if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
			return ".jpg";
		}
		if (b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return ".png";
		}
		if (b.length > 4 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
			return ".gif";
		}
		if (b.length > 5 && new String(b, 0, 5, StandardCharsets.US_ASCII).equals("#!AMR")) {
			return ".amr";
		}
		return ".bin";
	}

	private static void serveFiles() {
		if (fileServer != null) {
			return;
		}
		try {
			fileServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), SERVE_PORT), 0);
		} catch (IOException e) {
			throw new IllegalStateException("file port " + SERVE_PORT, e);
		}
		fileServer.createContext("/", exchange -> {
			byte[] body;
			synchronized (WritingCalls.class) {
				body = files.get(exchange.getRequestURI().getPath());
			}
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		fileServer.start();
	}
}
