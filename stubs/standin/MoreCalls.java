/*
 * Stand-in for the part of the app's weibo REST backend (MyApp.weiboRestUrl) that the "more"
 * screens call: the user search ("serach.users", as the app spells it) and the mutual friends
 * ("user.friend.get_bifriends"). It keeps the listeners' public profiles and their mutual
 * follows in memory, keyed by username, in the forms that FriendParser2 and BiFriendParser read.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreCalls {
	private static final Map<StandInServer, MoreCalls> installed = new IdentityHashMap<StandInServer, MoreCalls>();

	/** Username -> profile: guid, display name, avatar URL, follower and following counts. */
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** Username -> the usernames that follow it and that it follows. */
	private final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();

	static void install(StandInServer server) {
		MoreCalls calls = new MoreCalls();
		synchronized (installed) {
			installed.put(server, calls);
		}
		server.on("/rest/serach.users", form -> calls.searchUsers(form));
		server.on("/rest/user.friend.get_bifriends", form -> calls.biFriends(form));
	}

	/** The part installed in this server. */
	public static MoreCalls of(StandInServer server) {
		synchronized (installed) {
			return installed.get(server);
		}
	}

	/** Adds a listener's public profile. */
	public synchronized void addUser(String username, String name, int followers) throws Exception {
		JSONObject user = new JSONObject();
		user.put("guid", 1000 + users.size());
		user.put("username", username);
		user.put("name", name);
		user.put("friendsnumber", 0);
		user.put("friendsofnumber", followers);
		users.put(username, user);
	}

	/** The two users follow each other. */
	public synchronized void addFriends(String username, String friend) {
		friends.computeIfAbsent(username, k -> new LinkedHashSet<String>()).add(friend);
		friends.computeIfAbsent(friend, k -> new LinkedHashSet<String>()).add(username);
	}

	/** The user's mutual friends. */
	private synchronized String biFriends(Map<String, String> form) throws Exception {
		Set<String> names = friends.get(form.get("username"));
		JSONObject reply = new JSONObject();
		reply.put("status", "0");
		if (names == null || names.isEmpty()) {
			reply.put("result", new JSONObject().put("message", "not found bifriends"));
			return reply.toString();
		}
		JSONArray list = new JSONArray();
		for (String name : names) {
			JSONObject user = users.get(name);
			list.put(new JSONObject().put("guid", user.getInt("guid")).put("username", name)
					.put("name", user.getString("name")).put("newwire", "").put("avatar_url", ""));
		}
		reply.put("result", list);
		return reply.toString();
	}

	/** Users whose username or display name holds the keyword, a page of "count" from "offset". */
	private synchronized String searchUsers(Map<String, String> form) throws Exception {
		String keyword = form.get("name") == null ? "" : form.get("name").toLowerCase();
		int count = Integer.parseInt(form.get("count"));
		int offset = Integer.parseInt(form.get("offset"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject user : users.values()) {
			if (user.getString("username").toLowerCase().contains(keyword)
					|| user.getString("name").toLowerCase().contains(keyword)) {
				found.add(user);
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
			JSONObject core = new JSONObject(found.get(i).toString());
			core.put("isfriend", 0);
			page.put(new JSONObject().put("core", core).put("avatar_url", ""));
		}
		reply.put("result", page);
		return reply.toString();
	}
}
