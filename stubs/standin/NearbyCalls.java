/*
 * Stand-in for the nearby and greeting calls of the app's own weibo REST server (MyApp.weiboRestUrl
 * + method), part of the stand-in server beside WeiboCalls and ChatCalls: add.user_location keeps
 * where a listener is (the app uploads it), get.near_users keeps the asker's position the same way
 * and lists the other listeners with a known position within the distance asked for (in km),
 * nearest first, in the form that
 * com.galrazo.cn.model.NearByParser reads; create.hello_message keeps a greeting and pushes it to
 * the greeted user's app (packet type 0x12 with the greeter's JSON, which
 * com.galrazo.cn.model.UserInfoSaver reads); agree.hello_message accepts a kept greeting: the two
 * follow each other (friends), and the greeter's app is told (0x13, then 0x14 to refresh its
 * friends). Everything stays in memory.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyCalls {

	/** Where a listener was last: longitude, latitude, the place name, the description sent, the time. */
	static class Place {
		double lon;
		double lat;
		String location;
		String description;
		long time;
	}

	private final StandInServer server;
	private final WeiboCalls weibo;
	private final Map<String, Place> places = new LinkedHashMap<String, Place>();
	/** The greetings not yet accepted: greeter and greeted usernames. */
	private final List<String[]> greetings = new ArrayList<String[]>();

	private NearbyCalls(StandInServer server) {
		this.server = server;
		this.weibo = WeiboCalls.of(server);
	}

	static void install(StandInServer server) {
		final NearbyCalls calls = new NearbyCalls(server);
		server.keep(calls);
		server.on("/rest/add.user_location", form -> calls.addLocation(form));
		server.on("/rest/get.near_users", form -> calls.nearUsers(form));
		server.on("/rest/create.hello_message", form -> calls.hello(form));
		server.on("/rest/agree.hello_message", form -> calls.agree(form));
	}

	/** The nearby part of that server. */
	public static NearbyCalls of(StandInServer server) {
		return server.part(NearbyCalls.class);
	}

	/** Another listener's app uploads where they are. */
	public synchronized void locate(String username, double lon, double lat, String location) {
		place(username, lon, lat, location, "");
	}

	/** Another listener's app greets the user, as create.hello_message does; false when refused. */
	public boolean greet(String from, String to) throws JSONException {
		return hello(from, to);
	}

	/** Whether the user has a greeting from that listener that is not accepted yet. */
	public synchronized boolean greeted(String from, String to) {
		for (String[] greeting : greetings) {
			if (greeting[0].equals(from) && greeting[1].equals(to)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the two follow each other. */
	public boolean friends(String one, String other) {
		synchronized (weibo) {
			WeiboCalls.Account a = weibo.accounts.get(one);
			WeiboCalls.Account b = weibo.accounts.get(other);
			return a != null && b != null && a.following.contains(other) && b.following.contains(one);
		}
	}

	private void place(String username, double lon, double lat, String location, String description) {
		Place place = new Place();
		place.lon = lon;
		place.lat = lat;
		place.location = location.trim();
		place.description = description;
		place.time = System.currentTimeMillis() / 1000;
		places.put(username, place);
	}

	/** The account of the token when it is the username's; null otherwise. */
	private WeiboCalls.Account caller(Map<String, String> form, String usernameField) {
		WeiboCalls.Account account = weibo.accountOfToken(form.get("auth_token"));
		return account != null && account.username.equals(form.get(usernameField)) ? account : null;
	}

	private static String result(boolean success) throws JSONException {
		return WeiboCalls.success(new JSONObject().put("success", success ? "1" : "0"));
	}

	private static double number(Map<String, String> form, String key) {
		try {
			return Double.parseDouble(WeiboCalls.value(form, key).trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	synchronized String addLocation(Map<String, String> form) throws JSONException {
		WeiboCalls.Account account = caller(form, "username");
		double lon = number(form, "lon");
		double lat = number(form, "lat");
		if (account == null || Double.isNaN(lon) || Double.isNaN(lat)) {
			return result(false);
		}
		place(account.username, lon, lat, WeiboCalls.value(form, "location"), WeiboCalls.value(form, "description"));
		return result(true);
	}

	/** The others with a known position within the distance asked for (km), nearest first (distance in metres). */
	synchronized String nearUsers(Map<String, String> form) throws JSONException {
		WeiboCalls.Account me = caller(form, "username");
		double lon = number(form, "lon");
		double lat = number(form, "lat");
		if (me == null || Double.isNaN(lon) || Double.isNaN(lat)) {
			return WeiboCalls.failure("invalid auth_token");
		}
		place(me.username, lon, lat, WeiboCalls.value(form, "location"), WeiboCalls.value(form, "description"));
		final Map<String, Double> distances = new LinkedHashMap<String, Double>();
		double range = number(form, "distance");
		for (Map.Entry<String, Place> each : places.entrySet()) {
			double metres = metres(lat, lon, each.getValue().lat, each.getValue().lon);
			if (!each.getKey().equals(me.username) && (Double.isNaN(range) || metres <= range * 1000)) {
				distances.put(each.getKey(), metres);
			}
		}
		List<String> names = new ArrayList<String>(distances.keySet());
		names.sort((a, b) -> Double.compare(distances.get(a), distances.get(b)));
		int offset = (int) Math.max(0, WeiboCalls.number(form, "offset", 0));
		int limit = (int) WeiboCalls.number(form, "limit", 30);
		JSONArray users = new JSONArray();
		for (int i = offset; i < names.size() && i < offset + limit; i++) {
			Place place = places.get(names.get(i));
			synchronized (weibo) {
				WeiboCalls.Account user = weibo.accounts.get(names.get(i));
				if (user == null) {
					continue;
				}
				users.put(new JSONObject().put("username", user.username).put("name", user.name)
						.put("avatal", user.avatarUrl).put("location", place.location)
						.put("description", place.description).put("time_created", place.time)
						.put("distance", distances.get(user.username)).put("isfriend", friends(me.username, user.username) ? 1 : 0));
			}
		}
		// one user comes as an object, not as an array of one
		return WeiboCalls.success(new JSONObject().put("count", users.length()).put("user", users.length() == 1 ? users.get(0) : users));
	}

	private static double metres(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	String hello(Map<String, String> form) throws JSONException {
		return result(caller(form, "fromusername") != null && hello(form.get("fromusername"), WeiboCalls.value(form, "tousername")));
	}

	private boolean hello(String from, String to) throws JSONException {
		WeiboCalls.Account greeter;
		synchronized (weibo) {
			greeter = weibo.accounts.get(from);
			if (greeter == null || weibo.accounts.get(to) == null || from.equals(to)) {
				return false;
			}
		}
		synchronized (this) {
			if (!greeted(from, to)) {
				greetings.add(new String[] { from, to });
			}
		}
		ChatCalls.of(server).push(to, 0x12, userJson(greeter).put("validation", "").toString());
		return true;
	}

	/** The greeted user (fromusername) accepts the greeting of tousername. */
	public String agree(Map<String, String> form) throws JSONException {
		WeiboCalls.Account me = caller(form, "fromusername");
		String greeter = WeiboCalls.value(form, "tousername");
		synchronized (this) {
			if (me == null || !greeted(greeter, me.username)) {
				return result(false);
			}
			greetings.removeIf(g -> g[0].equals(greeter) && g[1].equals(me.username));
		}
		synchronized (weibo) {
			me.following.add(greeter);
			weibo.accounts.get(greeter).following.add(me.username);
		}
		ChatCalls.of(server).push(greeter, 0x13, userJson(me).toString());
		ChatCalls.of(server).push(greeter, 0x14, userJson(me).toString());
		return result(true);
	}

	private JSONObject userJson(WeiboCalls.Account account) throws JSONException {
		return new JSONObject().put("id", account.guid).put("username", account.username).put("name", account.name)
				.put("url", account.avatarUrl);
	}
}
