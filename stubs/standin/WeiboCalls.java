/*
 * Stand-in for the app's own weibo REST server (MyApp.weiboRestUrl + method), part of the
 * stand-in server: the accounts (phone code, register, log in, token) and the posts with their
 * comments. It keeps what the app sends in memory and answers in the JSON envelope that the app's
 * parsers read ({"status":"0","result":...}, com.galrazo.cn.model.*Parser*). Later parts (timelines,
 * mentions, follows, chat) use the same accounts and posts through the package-visible maps and
 * accessors below.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboCalls {

	/** How long a token stays good, in seconds, as the login replies report it (effecttime). */
	static final int TOKEN_SECONDS = 30 * 24 * 3600;

	/** A registered user. */
	static class Account {
		int guid;
		String username;
		String name;
		String password;
		String phone;
		String avatarUrl = "";
		int identity;
		/** The usernames this user follows. */
		final Set<String> following = new LinkedHashSet<String>();
	}

	/** A post (wire) or a comment on one. */
	static class Post {
		int guid;
		Account owner;
		long timeCreated;
		String text;
		String audio = "";
		String audiolen = "";
		String pic = "";
		String pics = "";
		String groupGuid = "";
		int repostCount;
		int commentCount;
		int recommendCount;
		boolean top;
		/** The post that this one reposts, or that this comment is on; null for a plain post. */
		Post parent;
	}

	// Accounts by username, the tokens issued (token -> username), the phone codes sent.
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, String> tokens = new HashMap<String, String>();
	final Map<String, String> phoneCodes = new HashMap<String, String>();
	// Posts and comments by guid, in the order they were made.
	final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
	final Map<Integer, Post> comments = new LinkedHashMap<Integer, Post>();

	/** The account calls beside these (AccountCalls), once installed. */
	AccountCalls accountCalls;

	private int nextGuid = 100;
	private final Random random = new Random();

	/** Registers the calls of this part on the server. */
	static void install(StandInServer server) {
		final WeiboCalls calls = new WeiboCalls();
		server.keep(calls);
		server.on("/rest/phone.send_validid", form -> calls.sendPhoneCode(form));
		server.on("/rest/phone.rev_validid", form -> calls.verifyPhoneCode(form));
		server.on("/rest/user.register_phone", form -> calls.registerPhone(form));
		server.on("/rest/user.login", form -> calls.login(form));
		server.on("/rest/auth.gettoken", form -> calls.getToken(form));
		server.on("/rest/wire.save_post", form -> calls.savePost(form));
		server.on("/rest/wire.get_posts", form -> calls.getPosts(form));
		server.on("/rest/wire.get_post_by_id", form -> calls.getPostById(form));
		server.on("/rest/wire.comment.add", form -> calls.addComment(form));
		server.on("/rest/wire.comment.list", form -> calls.listComments(form));
	}

	/** The weibo part of that server. */
	public static WeiboCalls of(StandInServer server) {
		return server.part(WeiboCalls.class);
	}

	/** How long, in seconds, the app is told to wait before it asks for another code (validtime). */
	private int codeSeconds = 60;

	/** Changes the wait that phone.send_validid reports (validtime), as a run chooses it. */
	public synchronized void setCodeSeconds(int seconds) {
		codeSeconds = seconds;
	}

	/** The code last sent to the phone by phone.send_validid (the text message), or null. */
	public synchronized String phoneCode(String phone) {
		return phoneCodes.get(phone);
	}

	// ---- accounts

	/** The account that a token stands for, or null. */
	synchronized Account accountOfToken(String token) {
		String username = token == null ? null : tokens.get(token);
		return username == null ? null : accounts.get(username);
	}

	/** The account that logs in with this name: its username, its e-mail address, its phone or its nickname. */
	synchronized Account findAccount(String login) {
		if (login == null) {
			return null;
		}
		if (accounts.containsKey(login)) {
			return accounts.get(login);
		}
		if (accountCalls != null && accountCalls.emails.containsKey(login)) {
			return accounts.get(accountCalls.emails.get(login));
		}
		for (Account account : accounts.values()) {
			if (login.equals(account.phone) || login.equals(account.name)) {
				return account;
			}
		}
		return null;
	}

	/** A new account with the next guid and the username "user" + guid. */
	synchronized Account addAccount(String name, String password, String phone) {
		Account account = new Account();
		account.guid = nextGuid++;
		account.username = "user" + account.guid;
		account.name = name;
		account.password = password;
		account.phone = phone;
		accounts.put(account.username, account);
		return account;
	}

	synchronized String issueToken(Account account) {
		String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(account.guid);
		tokens.put(token, account.username);
		return token;
	}

	synchronized String sendPhoneCode(Map<String, String> form) throws JSONException {
		String phone = form.get("phone");
		if (phone == null || phone.equals("")) {
			return failure("nophone");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		phoneCodes.put(phone, code);
		return success(new JSONObject().put("validtime", codeSeconds));
	}

	synchronized String verifyPhoneCode(Map<String, String> form) throws JSONException {
		String phone = form.get("phone");
		String code = phoneCodes.get(phone);
		JSONObject result = new JSONObject();
		if (code != null && code.equals(form.get("validid"))) {
			Account account = findAccount(phone);
			// validtype 0 binds the checked phone to the signed-in account (its login from now on);
			// an account that had the number loses it, as the app warns before it asks for the code.
			Account user = accountOfToken(form.get("auth_token"));
			if ("0".equals(form.get("validtype")) && user != null) {
				if (account != null && account != user) {
					account.phone = "";
				}
				user.phone = phone;
				phoneCodes.remove(phone);
			}
			result.put("success", 1).put("code", code).put("guid", account == null ? "0" : String.valueOf(account.guid))
					.put("error", 0);
		} else {
			result.put("success", 0).put("code", "").put("guid", "").put("error", 1);
		}
		return success(result);
	}

	synchronized String registerPhone(Map<String, String> form) throws JSONException {
		String name = form.get("name");
		String phone = form.get("phone");
		String code = phoneCodes.get(phone);
		if (code == null || !code.equals(form.get("code"))) {
			return failure("randregistererror");
		}
		if (findAccount(name) != null) {
			return failure("nameexist");
		}
		if (findAccount(phone) != null) {
			return failure("unknown");
		}
		phoneCodes.remove(phone);
		Account account = addAccount(name, form.get("password"), phone);
		return success(loginResult(account).put("message", "").put("register", 1).put("activity", 0));
	}

	synchronized String login(Map<String, String> form) throws JSONException {
		Account account = findAccount(form.get("email"));
		if (account == null || !Objects.equals(account.password, form.get("password"))) {
			return success(new JSONObject().put("success", -1).put("message", "usercannotlogin"));
		}
		return success(loginResult(account));
	}

	synchronized String getToken(Map<String, String> form) throws JSONException {
		Account account = findAccount(form.get("username"));
		if (account == null || !Objects.equals(account.password, form.get("password"))) {
			return failure("User could not be authenticated");
		}
		return new JSONObject().put("status", "0").put("result", issueToken(account))
				.put("username", account.username).toString();
	}

	private JSONObject loginResult(Account account) throws JSONException {
		return new JSONObject().put("success", 1).put("name", account.name).put("username", account.username)
				.put("token", issueToken(account)).put("effecttime", TOKEN_SECONDS);
	}

	// ---- posts and comments

	/** A new post or comment with the next guid; the caller keeps it in posts or comments. */
	synchronized Post addPost(Account owner, String text, Post parent, String groupGuid) {
		Post post = new Post();
		post.guid = nextGuid++;
		post.owner = owner;
		post.timeCreated = System.currentTimeMillis() / 1000;
		post.text = text == null ? "" : text;
		post.parent = parent;
		post.groupGuid = groupGuid == null ? "" : groupGuid;
		return post;
	}

	synchronized String savePost(Map<String, String> form) throws JSONException {
		Account owner = accountOfToken(form.get("auth_token"));
		if (owner == null) {
			return failure("invalid auth_token");
		}
		Post post = addPost(owner, form.get("text"), null, form.get("group_guid"));
		post.audio = value(form, "audio");
		post.audiolen = value(form, "audiolen");
		// Several pictures come as one ";"-joined value: the first is the post's picture, the others
		// are listed under "pics", as the timeline and the post page read them.
		String pic = value(form, "pic");
		int others = pic.indexOf(';');
		post.pic = others < 0 ? pic : pic.substring(0, others);
		post.pics = others < 0 ? "" : pic.substring(others + 1);
		posts.put(post.guid, post);
		return success(new JSONObject().put("success", "true"));
	}

	/** The posts of the list asked for (context all, user, focus or friends), newest first: newer than sinceID, older than maxID (the last one shown, which the app appends after). */
	synchronized String getPosts(Map<String, String> form) throws JSONException {
		Account reader = accountOfToken(form.get("auth_token"));
		if (reader == null) {
			return failure("invalid auth_token");
		}
		String context = value(form, "context");
		String username = form.containsKey("username") ? form.get("username") : reader.username;
		Account user = accounts.get(username);
		long sinceId = number(form, "sinceID", 0);
		long maxId = number(form, "maxID", 0);
		String group = value(form, "group_guid");
		List<Post> list = new ArrayList<Post>();
		for (Post post : posts.values()) {
			if (!group.equals("") && !post.groupGuid.equals("") && !group.equals(post.groupGuid)) {
				continue;
			}
			if (context.equals("user") && post.owner != user) {
				continue;
			}
			if ((context.equals("focus") || context.equals("friends")) && post.owner != user
					&& (user == null || !user.following.contains(post.owner.username))) {
				continue;
			}
			if ((sinceId > 0 && post.guid <= sinceId) || (maxId > 0 && post.guid >= maxId)) {
				continue;
			}
			list.add(post);
		}
		Collections.reverse(list);
		JSONArray result = new JSONArray();
		for (Post post : page(list, form)) {
			result.put(postJson(post, reader, false));
		}
		return success(result);
	}

	synchronized String getPostById(Map<String, String> form) throws JSONException {
		Post post = posts.get((int) number(form, "guid", 0));
		if (post == null) {
			return failure("nopost");
		}
		return success(postJson(post, accountOfToken(form.get("auth_token")), false));
	}

	synchronized String addComment(Map<String, String> form) throws JSONException {
		Account owner = accountOfToken(form.get("auth_token"));
		Post post = posts.get((int) number(form, "guid", 0));
		if (post == null && comments.containsKey((int) number(form, "guid", 0))) {
			// A comment's guid (a reply to that comment): the reply goes on the same post.
			post = comments.get((int) number(form, "guid", 0)).parent;
		}
		if (owner == null || post == null) {
			return failure(owner == null ? "invalid auth_token" : "nopost");
		}
		Post comment = addPost(owner, form.get("text"), post, post.groupGuid);
		comments.put(comment.guid, comment);
		post.commentCount++;
		return success(new JSONObject().put("success", "1"));
	}

	/** The comments on one post, newest first. */
	synchronized String listComments(Map<String, String> form) throws JSONException {
		Account reader = accountOfToken(form.get("auth_token"));
		int guid = (int) number(form, "guid", 0);
		List<Post> list = new ArrayList<Post>();
		for (Post comment : comments.values()) {
			if (comment.parent.guid == guid) {
				list.add(comment);
			}
		}
		Collections.reverse(list);
		JSONArray result = new JSONArray();
		for (Post comment : page(list, form)) {
			result.put(postJson(comment, reader, true));
		}
		return success(result);
	}

	/** limit (default 20) items from offset. */
	static List<Post> page(List<Post> list, Map<String, String> form) {
		int offset = (int) Math.max(0, number(form, "offset", 0));
		int limit = (int) number(form, "limit", 20);
		if (limit <= 0) {
			limit = 20;
		}
		return list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()));
	}

	// ---- the JSON the parsers read

	/** A user as a post's owner (StatusParser): numbers as numbers, isfriend 1 when the reader follows. */
	JSONObject ownerJson(Account account, Account reader) throws JSONException {
		return new JSONObject().put("guid", account.guid).put("identity", account.identity)
				.put("username", account.username).put("name", account.name).put("avatar_url", account.avatarUrl)
				.put("isfriend", reader != null && reader.following.contains(account.username) ? 1 : 0)
				.put("friendsnumber", account.following.size()).put("friendsofnumber", followers(account));
	}

	int followers(Account account) {
		int n = 0;
		for (Account other : accounts.values()) {
			if (other.following.contains(account.username)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * A post or comment in the form StatusParser reads: the text under "description" for a post
	 * and under "value" for a comment, the parent post (repost or commented post) or null.
	 */
	JSONObject postJson(Post post, Account reader, boolean comment) throws JSONException {
		JSONObject json = new JSONObject().put("guid", post.guid).put("owner", ownerJson(post.owner, reader))
				.put("time_created", String.valueOf(post.timeCreated)).put(comment ? "value" : "description", post.text)
				.put("audio", post.audio).put("audiolen", post.audiolen).put("pic", post.pic).put("pics", post.pics)
				.put("replycount", String.valueOf(post.repostCount))
				.put("commentcount", String.valueOf(post.commentCount))
				.put("recommendcount", String.valueOf(post.recommendCount)).put("topstatus", post.top ? "1" : "0");
		if (post.parent == null) {
			json.put("parent", JSONObject.NULL);
		} else {
			Post parent = post.parent;
			json.put("parent", new JSONObject().put("guid", parent.guid).put("owner", ownerJson(parent.owner, reader))
					.put("time_created", String.valueOf(parent.timeCreated)).put("description", parent.text)
					.put("audio", parent.audio).put("audiolen", parent.audiolen).put("pic", parent.pic)
					.put("pics", parent.pics).put("replycount", String.valueOf(parent.repostCount))
					.put("commentcount", String.valueOf(parent.commentCount))
					.put("recommendcount", String.valueOf(parent.recommendCount)));
		}
		return json;
	}

	static String success(Object result) throws JSONException {
		return new JSONObject().put("status", "0").put("result", result).toString();
	}

	static String failure(String message) throws JSONException {
		return new JSONObject().put("status", "-1").put("message", message).toString();
	}

	static String value(Map<String, String> form, String key) {
		String value = form.get(key);
		return value == null ? "" : value;
	}

	static long number(Map<String, String> form, String key, long otherwise) {
		try {
			return Long.parseLong(form.get(key).trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}
}
