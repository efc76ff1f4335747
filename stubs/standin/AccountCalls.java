/*
 * Stand-in for the account calls of the app's own weibo REST server (MyApp.weiboRestUrl + method),
 * part of the stand-in server beside WeiboCalls, whose accounts, tokens and phone codes it uses:
 * phone checks, the push client binding, the profile, the mutual friends, the registration prompt,
 * the password reset by phone code and by mail, and the sign-in with a third-party account; and the
 * bind service of the sign-in server (MyApp.ssoUrl + "/json/s.php"), which pairs an account with a
 * weibo id. It sends no text message and no mail: what it would send stays in memory, where a run
 * reads it.
 */
package standin;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountCalls {

	private final WeiboCalls weibo;
	private final Random random = new Random();

	// The push client id bound to each username, the profile fields saved (username -> field ->
	// value), the e-mail addresses of the accounts (address -> username), the reset mails sent
	// (addresses), the accounts of third-party sign-ins (login way + ":" + openid -> username) and
	// their password seeds (username -> keyb).
	final Map<String, String> clientIds = new HashMap<String, String>();
	final Map<String, Map<String, String>> profiles = new HashMap<String, Map<String, String>>();
	final Map<String, String> emails = new HashMap<String, String>();
	final List<String> resetMails = new ArrayList<String>();
	final Map<String, String> openIds = new HashMap<String, String>();
	final Map<String, String> seeds = new HashMap<String, String>();
	// The weibo id bound to each username by the bind service.
	final Map<String, String> boundWeibos = new HashMap<String, String>();
	// The registration prompt of each station group (radio_guid), with its theme.
	final Map<String, JSONObject> prompts = new HashMap<String, JSONObject>();

	private AccountCalls(WeiboCalls weibo) {
		this.weibo = weibo;
	}

	/** Registers the calls of this part on the server (after WeiboCalls). */
	static void install(StandInServer server) {
		final AccountCalls calls = new AccountCalls(WeiboCalls.of(server));
		calls.weibo.accountCalls = calls;
		server.on("/rest/phone.isvalid", form -> calls.phoneIsValid(form));
		server.on("/rest/user.bindingGT1", form -> calls.bindClient(form));
		server.on("/rest/user.remove_clientID", form -> calls.removeClient(form));
		server.on("/rest/user.get_profile", form -> calls.getProfile(form));
		server.on("/rest/user.save_profile", form -> calls.saveProfile(form));
		server.on("/rest/user.friend.get_bifriends", form -> calls.biFriends(form));
		server.on("/rest/get.Activity_Prompt", form -> calls.prompt(form));
		server.on("/rest/user.reset_password", form -> calls.resetPassword(form));
		server.on("/rest/get.username_by_email", form -> calls.usernameByEmail(form));
		server.on("/rest/user.send_password_request", form -> calls.sendPasswordRequest(form));
		server.on("/rest/app.login_in", form -> calls.thirdPartyLogin(form));
		server.on("/sso/json/s.php", form -> calls.bindWeibo(form));
	}

	/** The account calls of the server. */
	public static AccountCalls of(StandInServer server) {
		return WeiboCalls.of(server).accountCalls;
	}

	/** A new account (as a registration makes it), with an e-mail address; its username. */
	public String addAccount(String name, String password, String phone, String email) {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.addAccount(name, password, phone);
			emails.put(email, account.username);
			return account.username;
		}
	}

	/** Whether this name logs in with this password now. */
	public boolean logsIn(String login, String password) {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.findAccount(login);
			return account != null && password != null && password.equals(account.password);
		}
	}

	/** The username of the account that logs in with this name, or null. */
	public String usernameOf(String login) {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.findAccount(login);
			return account == null ? null : account.username;
		}
	}

	/** The reset mails sent, to these addresses. */
	public List<String> resetMails() {
		synchronized (weibo) {
			return new ArrayList<String>(resetMails);
		}
	}

	/** The username that signed in with this third-party account (loginway, openid), or null. */
	public String thirdPartyUser(String loginWay, String openId) {
		synchronized (weibo) {
			return openIds.get(loginWay + ":" + openId);
		}
	}

	/** The push client id bound to the username, or null. */
	public String clientId(String username) {
		synchronized (weibo) {
			return clientIds.get(username);
		}
	}

	/** The weibo id that the bind service paired with the username, or null. */
	public String boundWeibo(String username) {
		synchronized (weibo) {
			return boundWeibos.get(username);
		}
	}

	/** What the user saves on their own home page: a profile field (briefdescription is the intro, location ...). */
	public void saveProfile(String username, String field, String value) {
		synchronized (weibo) {
			profiles.computeIfAbsent(username, u -> new HashMap<String, String>()).put(field, value);
		}
	}

	/** The registration prompt that the station group (radio_guid) shows from now on, with its theme. */
	public void setPrompt(String radioGuid, String theme, String prompt) throws JSONException {
		synchronized (weibo) {
			prompts.put(radioGuid, new JSONObject().put("theme", theme).put("activity_prompt", prompt));
		}
	}

	// success 1 with the group's prompt (ThemeBundleParser); 0 when the group has none.
	String prompt(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			JSONObject prompt = prompts.get(WeiboCalls.value(form, "radio_guid"));
			if (prompt == null) {
				return WeiboCalls.success(new JSONObject().put("success", 0));
			}
			return WeiboCalls.success(new JSONObject().put("success", 1).put("message", new JSONArray().put(prompt)));
		}
	}

	// phonevalid 0: no account has the number; 1: an account has it.
	String phoneIsValid(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			String phone = WeiboCalls.value(form, "phone");
			int valid = weibo.findAccount(phone) == null ? 0 : 1;
			return WeiboCalls.success(new JSONObject().put("phonevalid", valid));
		}
	}

	String bindClient(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.accountOfToken(form.get("auth_token"));
			if (account == null || !account.username.equals(form.get("username"))) {
				return WeiboCalls.success(new JSONObject().put("success", "0"));
			}
			clientIds.put(account.username, WeiboCalls.value(form, "clientID"));
			return WeiboCalls.success(new JSONObject().put("success", "1"));
		}
	}

	String removeClient(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.accountOfToken(form.get("auth_token"));
			if (account == null) {
				return WeiboCalls.success(new JSONObject().put("success", "0"));
			}
			clientIds.remove(account.username);
			return WeiboCalls.success(new JSONObject().put("success", "1"));
		}
	}

	String getProfile(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account reader = weibo.accountOfToken(form.get("auth_token"));
			WeiboCalls.Account account = weibo.findAccount(form.get("username"));
			if (reader == null || account == null) {
				return WeiboCalls.failure("nouser");
			}
			int wires = 0;
			for (WeiboCalls.Post post : weibo.posts.values()) {
				if (post.owner == account) {
					wires++;
				}
			}
			int followers = 0;
			for (WeiboCalls.Account other : weibo.accounts.values()) {
				if (other.following.contains(account.username)) {
					followers++;
				}
			}
			JSONObject core = new JSONObject().put("name", account.name).put("username", account.username)
					.put("wiresnumber", wires).put("friendsnumber", account.following.size())
					.put("friendsofnumber", followers)
					.put("isfriend", reader.following.contains(account.username) ? 1 : 0)
					.put("phonevalid", account.phone == null || account.phone.equals("") ? 0 : 1);
			JSONObject fields = new JSONObject();
			Map<String, String> profile = profiles.get(account.username);
			for (String field : new String[] { "description", "briefdescription", "location", "gender", "phone" }) {
				String value = profile == null ? null : profile.get(field);
				if (value == null) {
					value = field.equals("phone") && account.phone != null ? account.phone : "";
				}
				fields.put(field, new JSONObject().put("value", value));
			}
			return WeiboCalls.success(new JSONObject().put("core", core).put("profile_fields", fields)
					.put("avatar_url", account.avatarUrl));
		}
	}

	String saveProfile(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.accountOfToken(form.get("auth_token"));
			if (account == null || !account.username.equals(form.get("username"))) {
				return WeiboCalls.success("name error");
			}
			Map<String, String> profile = profiles.get(account.username);
			if (profile == null) {
				profile = new HashMap<String, String>();
				profiles.put(account.username, profile);
			}
			for (String field : new String[] { "name", "briefdescription", "location", "gender", "phone" }) {
				String value = form.get("profile[" + field + "]");
				if (value != null) {
					profile.put(field, value);
				}
			}
			String name = form.get("profile[name]");
			if (name != null && !name.equals("")) {
				account.name = name;
			}
			return WeiboCalls.success("Success");
		}
	}

	// The accounts that the user follows and that follow the user.
	String biFriends(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.accountOfToken(form.get("auth_token"));
			if (account == null) {
				return WeiboCalls.failure("invalid auth_token");
			}
			JSONArray friends = new JSONArray();
			for (String username : account.following) {
				WeiboCalls.Account friend = weibo.accounts.get(username);
				if (friend != null && friend.following.contains(account.username)) {
					friends.put(new JSONObject().put("guid", friend.guid).put("username", friend.username)
							.put("name", friend.name).put("newwire", "").put("avatar_url", friend.avatarUrl));
				}
			}
			return WeiboCalls.success(friends);
		}
	}

	// The code must be the one last sent to the account's phone.
	String resetPassword(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account account = null;
			for (WeiboCalls.Account each : weibo.accounts.values()) {
				if (String.valueOf(each.guid).equals(form.get("user_guid"))) {
					account = each;
				}
			}
			String code = account == null ? null : weibo.phoneCodes.get(account.phone);
			String password = form.get("newpassword");
			if (code == null || !code.equals(form.get("validcode")) || password == null || password.equals("")) {
				return WeiboCalls.success(new JSONObject().put("success", false));
			}
			weibo.phoneCodes.remove(account.phone);
			account.password = password;
			return WeiboCalls.success(new JSONObject().put("success", true));
		}
	}

	String usernameByEmail(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			String username = emails.get(WeiboCalls.value(form, "email"));
			if (username == null) {
				return WeiboCalls.failure("Sorry, the email address you entered is invalid on this system");
			}
			return WeiboCalls.success(new JSONObject().put("username", username).put("name", weibo.accounts.get(username).name));
		}
	}

	// The mail goes to the address of the account.
	String sendPasswordRequest(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			String username = WeiboCalls.value(form, "username");
			for (Map.Entry<String, String> email : emails.entrySet()) {
				if (email.getValue().equals(username)) {
					resetMails.add(email.getKey());
					return WeiboCalls.success(new JSONObject().put("success", "true"));
				}
			}
			return WeiboCalls.success(new JSONObject().put("success", "false"));
		}
	}

	// A third-party account signs in to its own account here, made at its first sign-in; the app
	// then asks auth.gettoken with the password made from the account's guid and seed (keyb).
	String thirdPartyLogin(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			String openId = form.get("openid");
			if (openId == null || openId.equals("")) {
				return WeiboCalls.success(new JSONObject().put("success", 0));
			}
			String key = WeiboCalls.value(form, "loginway") + ":" + openId;
			WeiboCalls.Account account = weibo.accounts.get(openIds.get(key));
			if (account == null) {
				String name = WeiboCalls.value(form, "userinfo[uname]");
				account = weibo.addAccount(name, "", "");
				account.avatarUrl = WeiboCalls.value(form, "userinfo[avator]");
				String seed = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
				seeds.put(account.username, seed);
				account.password = md5(account.guid + seed).toUpperCase().substring(22);
				openIds.put(key, account.username);
			}
			return WeiboCalls.success(new JSONObject().put("success", 1).put("guid", account.guid)
					.put("username", account.username).put("keyb", seeds.get(account.username))
					.put("name", account.name));
		}
	}

	// result 0: bound (or bound already to this weibo id); 1: no such account; 2: the account is bound
	// to another weibo id. The reply echoes uid and weibo.
	String bindWeibo(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			String uid = WeiboCalls.value(form, "uid");
			String weiboId = WeiboCalls.value(form, "weibo");
			String result;
			if (!weibo.accounts.containsKey(uid)) {
				result = "1";
			} else if (boundWeibos.containsKey(uid) && !boundWeibos.get(uid).equals(weiboId)) {
				result = "2";
			} else {
				boundWeibos.put(uid, weiboId);
				result = "0";
			}
			return new JSONObject().put("root", new JSONObject().put("uid", uid).put("result", result)
					.put("weibo", weiboId)).toString();
		}
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
