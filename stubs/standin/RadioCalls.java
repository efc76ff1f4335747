/*
 * Stand-in for the collect calls of the app's weibo REST backend (MyApp.weiboRestUrl) that the
 * programme list (RadioProgram) and the collection screen (MyCollection) make: collect a
 * programme's topic ("topic.usercollect"), remove it ("topic.usercollect_rm") and list a user's
 * collected topics of a station group ("user.gettopic_list"). The collections are kept in memory
 * for WeiboCalls' accounts, answered in the forms that IntResultParser and TopicListParser read.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioCalls {

	private final WeiboCalls weibo;
	/** Username + " " + group guid -> the collected topic names, in the order collected. */
	private final Map<String, Set<String>> collections = new HashMap<String, Set<String>>();

	private RadioCalls(WeiboCalls weibo) {
		this.weibo = weibo;
	}

	static void install(StandInServer server) {
		RadioCalls calls = new RadioCalls(WeiboCalls.of(server));
		server.keep(calls);
		server.on("/rest/topic.usercollect", form -> calls.collect(form));
		server.on("/rest/topic.usercollect_rm", form -> calls.uncollect(form));
		server.on("/rest/user.gettopic_list", form -> calls.topics(form));
	}

	/** The part installed in this server. */
	public static RadioCalls of(StandInServer server) {
		return server.part(RadioCalls.class);
	}

	/** The topics that the user collected in the station group, in the order collected. */
	public synchronized List<String> collected(String username, String groupGuid) {
		Set<String> topics = collections.get(username + " " + groupGuid);
		return topics == null ? new ArrayList<String>() : new ArrayList<String>(topics);
	}

	/** The user collects the topic in the station group (as topic.usercollect does). */
	public synchronized void collect(String username, String groupGuid, String topic) {
		collections.computeIfAbsent(username + " " + groupGuid, k -> new LinkedHashSet<String>()).add(topic);
	}

	/** The collections of the signed-in user (the token's account) in the group; null when the token is not the user's. */
	private Set<String> collectionOf(Map<String, String> form) {
		WeiboCalls.Account account = weibo.accountOfToken(form.get("auth_token"));
		if (account == null || !account.username.equals(form.get("username"))) {
			return null;
		}
		return collections.computeIfAbsent(account.username + " " + WeiboCalls.value(form, "group_guid"),
				k -> new LinkedHashSet<String>());
	}

	private static String count(int success) throws JSONException {
		return WeiboCalls.success(new JSONObject().put("success", success));
	}

	/** 1: collected now; -1: it was collected before. */
	synchronized String collect(Map<String, String> form) throws JSONException {
		Set<String> topics = collectionOf(form);
		if (topics == null) {
			return WeiboCalls.failure("invalid auth_token");
		}
		return count(topics.add(WeiboCalls.value(form, "topic_name")) ? 1 : -1);
	}

	/** 1: removed; 0: it was not collected. */
	synchronized String uncollect(Map<String, String> form) throws JSONException {
		Set<String> topics = collectionOf(form);
		if (topics == null) {
			return WeiboCalls.failure("invalid auth_token");
		}
		return count(topics.remove(WeiboCalls.value(form, "topic_name")) ? 1 : 0);
	}

	/** A page ("limit" from "offset"; a limit of 0 is all) of the collected topics; success 2 when there are none. */
	synchronized String topics(Map<String, String> form) throws JSONException {
		Set<String> topics = collectionOf(form);
		if (topics == null) {
			return WeiboCalls.failure("invalid auth_token");
		}
		int limit = Integer.parseInt(WeiboCalls.value(form, "limit").isEmpty() ? "0" : form.get("limit"));
		int offset = Integer.parseInt(WeiboCalls.value(form, "offset").isEmpty() ? "0" : form.get("offset"));
		List<String> names = new ArrayList<String>(topics);
		JSONArray page = new JSONArray();
		for (int i = offset; i < names.size() && (limit == 0 || i < offset + limit); i++) {
			page.put(new JSONObject().put("topic_name", names.get(i)).put("pic", "").put("description", "")
					.put("read_count", 0).put("topic_grade", 2));
		}
		if (page.length() == 0) {
			return count(2);
		}
		return WeiboCalls.success(page);
	}
}
