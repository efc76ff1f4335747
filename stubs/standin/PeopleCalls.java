/*
 * Stand-in for the people calls of the app's own weibo REST server (MyApp.weiboRestUrl + method),
 * part of the stand-in server beside WeiboCalls and AccountCalls, on their accounts: follow and
 * unfollow, who follows a user (whom a user follows is WritingCalls' call), the avatar upload (kept in memory and
 * served as a picture), and the binding of QQ, WeChat and Sina accounts to an account (kept in
 * memory; a bound account signs in to the account it is bound to). The profile that AccountCalls
 * gives gets the bindings and the avatar.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleCalls {

	private final StandInServer server;
	private final WeiboCalls weibo;

	// The bindings of each username: login way (qq, weixin, sina) -> {openid, name, avatar}.
	final Map<String, Map<String, String[]>> bindings = new HashMap<String, Map<String, String[]>>();
	// The avatar pictures uploaded (username -> bytes).
	final Map<String, byte[]> avatars = new HashMap<String, byte[]>();

	private PeopleCalls(StandInServer server) {
		this.server = server;
		this.weibo = WeiboCalls.of(server);
	}

	/** Registers the calls of this part on the server (after WeiboCalls and AccountCalls). */
	static void install(StandInServer server) {
		final PeopleCalls calls = new PeopleCalls(server);
		server.keep(calls);
		final AccountCalls accounts = AccountCalls.of(server);
		server.on("/rest/user.friend.add", form -> calls.follow(form, true));
		server.on("/rest/user.friend.remove", form -> calls.follow(form, false));
		server.on("/rest/user.checkfriend", form -> calls.checkFriend(form));
		server.on("/rest/user.friend.get_friends_of", form -> calls.friends(form, false));
		server.on("/rest/user.uploadavator", form -> calls.uploadAvatar(form));
		server.on("/rest/user.bind_login", form -> calls.bind(form, accounts));
		server.on("/rest/user.unbind_login", form -> calls.unbind(form, accounts));
		server.on("/rest/user.isproperty", form -> calls.isProperty(form, accounts));
		server.on("/rest/user.get_profile", form -> calls.profile(accounts.getProfile(form), form));
	}

	/** The people part of that server. */
	public static PeopleCalls of(StandInServer server) {
		return server.part(PeopleCalls.class);
	}

	/** Whether the user follows the other. */
	public boolean follows(String username, String other) {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.accounts.get(username);
			return account != null && account.following.contains(other);
		}
	}

	/** The account bound on this login way (qq, weixin, sina) to the user: {openid, name, avatar}, or null. */
	public String[] binding(String username, String loginWay) {
		synchronized (weibo) {
			Map<String, String[]> bound = bindings.get(username);
			return bound == null ? null : bound.get(loginWay);
		}
	}

	/** The avatar picture last uploaded by the user, or null. */
	public byte[] avatar(String username) {
		synchronized (weibo) {
			return avatars.get(username);
		}
	}

	/** The name the profile of the user shows now. */
	public String name(String username) {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.accounts.get(username);
			return account == null ? null : account.name;
		}
	}

	// The user (the token's account, named as username) follows or stops following the friend.
	String follow(Map<String, String> form, boolean add) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.accountOfToken(form.get("auth_token"));
			WeiboCalls.Account friend = weibo.findAccount(form.get("friend"));
			if (account == null || friend == null || friend == account
					|| !account.username.equals(form.get("username"))) {
				return WeiboCalls.success(new JSONObject().put("success", "false"));
			}
			if (add) {
				account.following.add(friend.username);
			} else {
				account.following.remove(friend.username);
			}
			return WeiboCalls.success(new JSONObject().put("success", "true"));
		}
	}

	String checkFriend(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.findAccount(form.get("username"));
			boolean follows = account != null && account.following.contains(form.get("friendname"));
			return WeiboCalls.success(new JSONObject().put("success", follows ? "true" : "false"));
		}
	}

	// Whom the user follows (friends) or who follows the user, isfriend telling whether the
	// reader follows each one.
	String friends(Map<String, String> form, boolean following) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account reader = weibo.accountOfToken(form.get("auth_token"));
			WeiboCalls.Account user = weibo.findAccount(form.get("username"));
			if (reader == null || user == null) {
				return WeiboCalls.success(new JSONObject().put("error", new JSONObject().put("message", "nouser")));
			}
			List<WeiboCalls.Account> list = new ArrayList<WeiboCalls.Account>();
			for (WeiboCalls.Account other : weibo.accounts.values()) {
				if (following ? user.following.contains(other.username) : other.following.contains(user.username)) {
					list.add(other);
				}
			}
			int offset = (int) Math.max(0, WeiboCalls.number(form, "offset", 0));
			int limit = (int) WeiboCalls.number(form, "limit", 20);
			JSONArray result = new JSONArray();
			for (int i = offset; i < list.size() && i < offset + Math.max(limit, 1); i++) {
				WeiboCalls.Account other = list.get(i);
				result.put(new JSONObject().put("guid", other.guid).put("username", other.username)
						.put("name", other.name).put("avatar_url", other.avatarUrl)
						.put("isfriend", reader.following.contains(other.username) ? 1 : 0));
			}
			return WeiboCalls.success(result);
		}
	}

	// The picture comes as the multipart part "file"; it is served at /img/avatar/<username>-<n>.jpg.
	String uploadAvatar(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.accountOfToken(form.get("auth_token"));
			String file = form.get("file");
			if (account == null || !account.username.equals(form.get("username")) || file == null || file.isEmpty()) {
				return WeiboCalls.failure("upload failed");
			}
			byte[] bytes = file.getBytes(StandardCharsets.ISO_8859_1);
			avatars.put(account.username, bytes);
			String path = "/img/avatar/" + account.username + "-" + bytes.length + ".jpg";
			server.images.put(path, bytes);
			account.avatarUrl = server.baseUrl() + path;
			return WeiboCalls.success(new JSONObject().put("success",
					new JSONObject().put("message", "uploaded").put("avatar_url", account.avatarUrl)));
		}
	}

	// Binds the account of a login way (qq, weixin, sina) to the user; it then signs in here.
	String bind(Map<String, String> form, AccountCalls accounts) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.accountOfToken(form.get("auth_token"));
			String way = WeiboCalls.value(form, "loginway");
			String openId = WeiboCalls.value(form, "openid");
			if (account == null || !account.username.equals(form.get("username")) || openId.equals("")) {
				return WeiboCalls.success(new JSONObject().put("success", 0));
			}
			String before = accounts.openIds.get(way + ":" + openId);
			if (before != null && bindings.containsKey(before)) {
				bindings.get(before).remove(way);
			}
			Map<String, String[]> bound = bindings.get(account.username);
			if (bound == null) {
				bound = new LinkedHashMap<String, String[]>();
				bindings.put(account.username, bound);
			}
			bound.put(way, new String[] { openId, WeiboCalls.value(form, "userinfo[uname]"),
					WeiboCalls.value(form, "userinfo[avator]") });
			accounts.openIds.put(way + ":" + openId, account.username);
			return WeiboCalls.success(new JSONObject().put("success", 1));
		}
	}

	String unbind(Map<String, String> form, AccountCalls accounts) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.accountOfToken(form.get("auth_token"));
			String way = WeiboCalls.value(form, "loginway");
			Map<String, String[]> bound = account == null ? null : bindings.get(account.username);
			if (bound == null || !bound.containsKey(way) || !account.username.equals(form.get("username"))) {
				return WeiboCalls.success(new JSONObject().put("success", 0));
			}
			String[] binding = bound.remove(way);
			accounts.openIds.remove(way + ":" + binding[0]);
			return WeiboCalls.success(new JSONObject().put("success", 1));
		}
	}

	// result 0: no other account has this third-party account; 1: another account has it.
	String isProperty(Map<String, String> form, AccountCalls accounts) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.accountOfToken(form.get("auth_token"));
			if (account == null) {
				return WeiboCalls.failure("invalid auth_token");
			}
			String way = WeiboCalls.value(form, "bindway").replaceFirst("^bind", "");
			String owner = accounts.openIds.get(way + ":" + WeiboCalls.value(form, "openid"));
			return new JSONObject().put("status", "0").put("result", owner == null || owner.equals(account.username) ? 0 : 1).toString();
		}
	}

	// The profile with the user's bindings: qq/wx/xl 1 when bound, with id, name and avatar.
	String profile(String reply, Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			JSONObject json = new JSONObject(reply);
			WeiboCalls.Account account = weibo.findAccount(form.get("username"));
			if (!"0".equals(json.optString("status")) || account == null) {
				return reply;
			}
			JSONObject bind = new JSONObject();
			Map<String, String[]> bound = bindings.get(account.username);
			String[][] ways = { { "qq", "qq" }, { "weixin", "wx" }, { "sina", "xl" } };
			for (String[] way : ways) {
				String[] binding = bound == null ? null : bound.get(way[0]);
				bind.put(way[1], binding == null ? 0 : 1);
				if (binding != null) {
					bind.put("bind" + way[1], binding[0]).put("bname" + way[1], binding[1]).put("bavator" + way[1], binding[2]);
				}
			}
			json.getJSONObject("result").put("bind", bind.toString());
			return json.toString();
		}
	}

	/** The parts of a multipart/form-data body: text parts as text, file parts as ISO-8859-1 text of their bytes. */
	static Map<String, String> parts(byte[] body, String contentType) {
		Map<String, String> form = new HashMap<String, String>();
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return form;
		}
		String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String key = part.substring(name + 6, part.indexOf('"', name + 6));
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			if (!part.substring(0, head).contains("filename=")) {
				value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			}
			form.put(key, value);
		}
		return form;
	}
}
