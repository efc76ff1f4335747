/*
 * Stand-in for the part of the app's weibo REST backend (MyApp.weiboRestUrl) that the "more"
 * screens call: the user search ("serach.users", as the app spells it). It keeps the listeners'
 * public profiles in memory, keyed by username, in the form that FriendParser2 reads.
 */
package standin;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreCalls {
	private static final Map<StandInServer, MoreCalls> installed = new IdentityHashMap<StandInServer, MoreCalls>();

	/** Username -> profile: guid, display name, avatar URL, follower and following counts. */
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();

	static void install(StandInServer server) {
		MoreCalls calls = new MoreCalls();
		synchronized (installed) {
			installed.put(server, calls);
		}
		server.on("/rest/serach.users", form -> calls.searchUsers(form));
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
