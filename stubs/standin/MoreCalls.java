/*
 * Stand-in for the part of the app's weibo REST backend (MyApp.weiboRestUrl) that the "more"
 * screens call: the user search ("serach.users", as the app spells it), on the accounts of
 * WeiboCalls, in the form that FriendParser2 reads. The mutual friends
 * ("user.friend.get_bifriends") are AccountCalls' answer; addUser and addFriends set up listeners
 * and their follows among those same accounts.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreCalls {

	private final WeiboCalls weibo;
	/** Username -> the followers the listener has besides the accounts of this server. */
	private final Map<String, Integer> otherFollowers = new HashMap<String, Integer>();

	private MoreCalls(WeiboCalls weibo) {
		this.weibo = weibo;
	}

	static void install(StandInServer server) {
		MoreCalls calls = new MoreCalls(WeiboCalls.of(server));
		server.keep(calls);
		server.on("/rest/serach.users", form -> calls.searchUsers(form));
	}

	/** The part installed in this server. */
	public static MoreCalls of(StandInServer server) {
		return server.part(MoreCalls.class);
	}

	/** Adds a listener's account under this username (no password: it does not log in). */
	public void addUser(String username, String name, int followers) {
		synchronized (weibo) {
			WeiboCalls.Account account = weibo.addAccount(name, null, null);
			weibo.accounts.remove(account.username);
			account.username = username;
			weibo.accounts.put(username, account);
			otherFollowers.put(username, followers);
		}
	}

	/** The two users follow each other. */
	public void addFriends(String username, String friend) {
		synchronized (weibo) {
			weibo.accounts.get(username).following.add(friend);
			weibo.accounts.get(friend).following.add(username);
		}
	}

	/** The accounts that follow the user, and its other followers. */
	private int followers(WeiboCalls.Account account) {
		int count = otherFollowers.getOrDefault(account.username, 0);
		for (WeiboCalls.Account each : weibo.accounts.values()) {
			if (each.following.contains(account.username)) {
				count++;
			}
		}
		return count;
	}

	/** Users whose username or display name holds the keyword, a page of "count" from "offset". */
	private String searchUsers(Map<String, String> form) throws Exception {
		String keyword = form.get("name") == null ? "" : form.get("name").toLowerCase();
		int count = Integer.parseInt(form.get("count"));
		int offset = Integer.parseInt(form.get("offset"));
		synchronized (weibo) {
			WeiboCalls.Account reader = weibo.accountOfToken(form.get("auth_token"));
			List<WeiboCalls.Account> found = new ArrayList<WeiboCalls.Account>();
			for (WeiboCalls.Account account : weibo.accounts.values()) {
				if (account.username.toLowerCase().contains(keyword)
						|| (account.name != null && account.name.toLowerCase().contains(keyword))) {
					found.add(account);
				}
			}
			JSONObject reply = new JSONObject();
			reply.put("status", "0");
			if (found.isEmpty()) {
				reply.put("result", new JSONObject().put("success", 0).put("message", "there is no user you serached"));
				return reply.toString();
			}
			JSONArray page = new JSONArray();
			for (int i = offset; i < found.size() && i < offset + count; i++) {
				WeiboCalls.Account account = found.get(i);
				JSONObject core = new JSONObject().put("guid", account.guid).put("username", account.username)
						.put("name", account.name).put("friendsnumber", account.following.size())
						.put("friendsofnumber", followers(account))
						.put("isfriend", reader != null && reader.following.contains(account.username) ? 1 : 0);
				page.put(new JSONObject().put("core", core).put("avatar_url", account.avatarUrl));
			}
			reply.put("result", page);
			return reply.toString();
		}
	}
}
