/*
 * Stand-in for the shake-to-win and score part of the app's own SOAP web service
 * (MyApp.serviceUrlBackup and the integral endpoint MyApp.integralUrlBackup), which is not served
 * anywhere: getActivityList (the open shake activity of an area), TakeActivity (a shake: a prize
 * while the activity has some left and the listener has none from it yet), getMyAward (a
 * listener's prizes), getAward (claiming a prize with its code), QueryScoreMemo and QueryScore
 * (the score rules and a listener's score); and the REST check user.phone_isvalid that the shake
 * screen makes first; and the hot topics (hot.topic), counted from the #topics# of the posts that
 * WeiboCalls holds (topic_grade 2: the programmes of the guides that posts name, with their hosts),
 * and the hot hosts (hot.hoster), the hosts (identity 1) with the most fans first,
 * and the hot posts (hot.wire), the posts with the most comments, reposts and praise first.
 * The activities and the scores come from the data set discover.json; the
 * prizes won are kept in memory. The replies are in the forms that com.galrazo.cn.wsdl.ActivityParser,
 * PrizeResultParser, MyAwardParser, AwardOpParser, com.galrazo.cn.model.ScoreResultParser and
 * ResultParser2.parseVerifyResult read.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverCalls {

	/** A prize won by a listener in a shake. */
	static class Winner {
		int id;
		String username;
		JSONObject activity;
		String time;
		String code;
		/** 1 not claimed, 2 claimed. */
		int state = 1;
	}

	private final StandInServer server;
	private final JSONObject data;
	private final List<JSONObject> activities = new ArrayList<JSONObject>();
	private final Map<String, Integer> scores = new HashMap<String, Integer>();
	private final List<Winner> winners = new ArrayList<Winner>();
	private final Random random = new Random();
	private int nextWinnerId = 501;

	private DiscoverCalls(StandInServer server, JSONObject data) throws JSONException {
		this.server = server;
		this.data = data;
		JSONArray list = data.getJSONArray("activities");
		for (int i = 0; i < list.length(); i++) {
			activities.add(list.getJSONObject(i));
		}
		JSONObject given = data.getJSONObject("scores");
		for (Iterator<?> it = given.keys(); it.hasNext();) {
			String name = (String) it.next();
			scores.put(name, given.getInt(name));
		}
	}

	static void install(StandInServer server) {
		final DiscoverCalls calls;
		try {
			calls = new DiscoverCalls(server, new JSONObject(StandInServer.dataFile("discover.json")));
		} catch (Exception e) {
			throw new IllegalStateException("bad discover.json: " + e.getMessage(), e);
		}
		server.keep(calls);
		server.onSoap("getActivityList", in -> calls.activityList(in));
		server.onSoap("TakeActivity", in -> calls.takeActivity(in));
		server.onSoap("getMyAward", in -> calls.myAwards(in));
		server.onSoap("getAward", in -> calls.claim(in));
		server.onSoap("QueryScoreMemo", in -> calls.scoreMemo());
		server.onSoap("QueryScore", in -> calls.score(in));
		server.on("/rest/user.phone_isvalid", form -> calls.phoneIsValid(form));
		server.on("/rest/hot.topic", form -> calls.hotTopics(form));
		server.on("/rest/hot.hoster", form -> calls.hotHosters(form));
		server.on("/rest/hot.wire", form -> calls.hotWires(form));
	}

	/** The part of that server that answers these calls. */
	public static DiscoverCalls of(StandInServer server) {
		return server.part(DiscoverCalls.class);
	}

	/**
	 * Registers a listener with this name and phone and signs them in, as the login screen leaves
	 * it: the username (MyApp.userId) and the token (MyApp.loginName).
	 */
	public String[] signIn(String name, String phone) {
		WeiboCalls weibo = WeiboCalls.of(server);
		WeiboCalls.Account account = weibo.addAccount(name, "secret", phone);
		return new String[] { account.username, weibo.issueToken(account) };
	}

	/** The code of a prize won, which the station gives the winner to claim it with; null for none. */
	public synchronized String awardCode(String username) {
		for (int i = winners.size() - 1; i >= 0; i--) {
			if (winners.get(i).username.equals(username)) {
				return winners.get(i).code;
			}
		}
		return null;
	}

	/** Sets a listener's score. */
	public synchronized void setScore(String username, int score) {
		scores.put(username, score);
	}

	/** Adds the points that a listener earns to their score; the points added, none for no listener. */
	synchronized int award(String username, int points) {
		if (username.length() == 0) {
			return 0;
		}
		Integer score = scores.get(username);
		scores.put(username, (score == null ? 0 : score) + points);
		return points;
	}

	/** A post by that user, as the weibo screens publish it; its guid. */
	public int post(String username, String text) {
		WeiboCalls weibo = WeiboCalls.of(server);
		synchronized (weibo) {
			WeiboCalls.Post post = weibo.addPost(weibo.findAccount(username), text, null, "");
			weibo.posts.put(post.guid, post);
			return post.guid;
		}
	}

	// ---- hot posts

	/** The posts, the most commented, reposted and praised first, in the form StatusParser reads. */
	private String hotWires(Map<String, String> form) throws JSONException {
		WeiboCalls weibo = WeiboCalls.of(server);
		synchronized (weibo) {
			List<WeiboCalls.Post> list = new ArrayList<WeiboCalls.Post>(weibo.posts.values());
			java.util.Collections.reverse(list);
			java.util.Collections.sort(list, (a, b) -> (b.commentCount + b.repostCount + b.recommendCount)
					- (a.commentCount + a.repostCount + a.recommendCount));
			WeiboCalls.Account reader = weibo.accountOfToken(form.get("auth_token"));
			int offset = (int) Math.max(0, WeiboCalls.number(form, "offset", 0));
			int limit = (int) WeiboCalls.number(form, "limit", 20);
			JSONArray result = new JSONArray();
			for (int i = offset; i < list.size() && i < offset + limit; i++) {
				result.put(weibo.postJson(list.get(i), reader, false));
			}
			return WeiboCalls.success(result);
		}
	}

	/** Makes that listener a host of the station (identity 1, as the post lists mark hosts). */
	public void makeHost(String username) {
		WeiboCalls weibo = WeiboCalls.of(server);
		synchronized (weibo) {
			weibo.findAccount(username).identity = 1;
		}
	}

	/** The fan follows that user. */
	public void follow(String fan, String username) {
		WeiboCalls weibo = WeiboCalls.of(server);
		synchronized (weibo) {
			weibo.findAccount(fan).following.add(username);
		}
	}

	// ---- hot hosts

	/** The hosts, the most followed first, in the form that FriendParser.parseFriends reads. */
	private String hotHosters(Map<String, String> form) throws JSONException {
		WeiboCalls weibo = WeiboCalls.of(server);
		JSONArray result = new JSONArray();
		synchronized (weibo) {
			final Map<WeiboCalls.Account, Integer> fans = new java.util.LinkedHashMap<WeiboCalls.Account, Integer>();
			for (WeiboCalls.Account account : weibo.accounts.values()) {
				if (account.identity == 1 && !fans.containsKey(account)) {
					int count = 0;
					for (WeiboCalls.Account other : weibo.accounts.values()) {
						if (other.following.contains(account.username)) {
							count++;
						}
					}
					fans.put(account, count);
				}
			}
			List<WeiboCalls.Account> hosts = new ArrayList<WeiboCalls.Account>(fans.keySet());
			java.util.Collections.sort(hosts, (a, b) -> fans.get(b) - fans.get(a));
			WeiboCalls.Account reader = weibo.accountOfToken(form.get("auth_token"));
			for (WeiboCalls.Account host : hosts) {
				result.put(new JSONObject().put("guid", host.guid).put("username", host.username)
						.put("name", host.name).put("avatar_url", host.avatarUrl)
						.put("isfriend", reader != null && reader.following.contains(host.username) ? 1 : 0));
			}
		}
		if (result.length() == 0) {
			return WeiboCalls.success(new JSONObject().put("message", "had not hoster"));
		}
		return WeiboCalls.success(result);
	}

	// ---- hot topics

	private static final java.util.regex.Pattern TOPIC = java.util.regex.Pattern.compile("#([^#]+)#");

	/**
	 * The topics of the posts, the most posted first, in the form that TopicParser reads: grade 2
	 * the programmes' topics (described by their hosts), grade 1 the others; a limit of 0 is all.
	 */
	private String hotTopics(Map<String, String> form) throws JSONException {
		WeiboCalls weibo = WeiboCalls.of(server);
		final Map<String, Integer> counts = new java.util.LinkedHashMap<String, Integer>();
		Map<String, String> programmes = server.programmeHosts();
		boolean grade2 = WeiboCalls.number(form, "topic_grade", 1) == 2;
		synchronized (weibo) {
			for (WeiboCalls.Post post : weibo.posts.values()) {
				java.util.regex.Matcher m = TOPIC.matcher(post.text);
				while (m.find()) {
					if (programmes.containsKey(m.group(1)) != grade2) {
						continue;
					}
					counts.put(m.group(1), counts.containsKey(m.group(1)) ? counts.get(m.group(1)) + 1 : 1);
				}
			}
		}
		List<String> names = new ArrayList<String>(counts.keySet());
		java.util.Collections.sort(names, (a, b) -> counts.get(b) - counts.get(a));
		int offset = (int) Math.max(0, WeiboCalls.number(form, "offset", 0));
		int limit = (int) WeiboCalls.number(form, "limit", 20);
		JSONArray result = new JSONArray();
		for (int i = offset; i < names.size() && (limit <= 0 || i < offset + limit); i++) {
			result.put(new JSONObject().put("topic_guid", i + 1).put("topic_name", names.get(i))
					.put("topic_grade", WeiboCalls.number(form, "topic_grade", 1)).put("time_created", 0)
					.put("description", grade2 ? programmes.get(names.get(i)) : "").put("pic", "").put("read_count", counts.get(names.get(i)))
					.put("list_count", 0).put("interact_count", 0).put("recommend_count", 0)
					.put("colect_count", 0).put("payattention", 0));
		}
		if (result.length() == 0) {
			return WeiboCalls.success(new JSONObject().put("message", "had not topic"));
		}
		return WeiboCalls.success(result);
	}

	// ---- shake

	private synchronized JSONObject openActivity(String area) throws JSONException {
		for (JSONObject activity : activities) {
			if (activity.getString("area").equals(area)) {
				return activity;
			}
		}
		return null;
	}

	/** The GetActivityOut document: the area's activity, none, or OK 40 for an old shake version. */
	private synchronized String activityList(Map<String, String> in) throws JSONException {
		if (number(in, "ShakeID") < data.getInt("minShakeVersion")) {
			return "<GetActivityOut><OK>40</OK></GetActivityOut>";
		}
		JSONObject activity = openActivity(value(in, "RadioID"));
		StringBuilder sb = new StringBuilder("<GetActivityOut><OK>0</OK>");
		if (activity != null) {
			sb.append("<List><Activity>");
			for (String key : new String[] { "activid", "freqid", "activname", "activinfo", "starttime", "endtime",
					"awardname", "awardnum", "imgurl", "awardinfo", "activtime" }) {
				StandInServer.element(sb, key, key.equals("awardnum") ? String.valueOf(prizesLeft(activity)) : activity.getString(key));
			}
			sb.append("</Activity></List>");
		}
		return sb.append("</GetActivityOut>").toString();
	}

	private int prizesLeft(JSONObject activity) throws JSONException {
		int won = 0;
		for (Winner winner : winners) {
			if (winner.activity == activity) {
				won++;
			}
		}
		return activity.getInt("awardnum") - won;
	}

	/**
	 * The TakeActivityOut document of a shake: Winner 6 with the prize while the activity has
	 * prizes left and the listener has won none of them, 7 when they have, 8 when none are left, 3
	 * when the area has no activity.
	 */
	private synchronized String takeActivity(Map<String, String> in) throws JSONException {
		WeiboCalls.Account account = WeiboCalls.of(server).accountOfToken(value(in, "UserToken"));
		if (account == null || !account.username.equals(value(in, "Userweibo"))) {
			return "<TakeActivityOut><OK>20</OK></TakeActivityOut>";
		}
		JSONObject activity = openActivity(value(in, "RadioID"));
		StringBuilder sb = new StringBuilder("<TakeActivityOut><OK>0</OK>");
		if (activity == null) {
			StandInServer.element(sb, "Winner", "3");
			return sb.append("</TakeActivityOut>").toString();
		}
		Winner won = null;
		for (Winner winner : winners) {
			if (winner.activity == activity && winner.username.equals(account.username)) {
				won = winner;
			}
		}
		if (won != null) {
			StandInServer.element(sb, "Winner", "7");
		} else if (prizesLeft(activity) <= 0) {
			StandInServer.element(sb, "Winner", "8");
		} else {
			won = new Winner();
			won.id = nextWinnerId++;
			won.username = account.username;
			won.activity = activity;
			won.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			won.code = String.valueOf(100000 + random.nextInt(900000));
			winners.add(won);
			StandInServer.element(sb, "Winner", "6");
			StandInServer.element(sb, "Winnerid", String.valueOf(won.id));
			StandInServer.element(sb, "Awardname", activity.getString("awardname"));
			StandInServer.element(sb, "imgurl", activity.getString("imgurl"));
			StandInServer.element(sb, "Memo", activity.getString("awardinfo"));
		}
		StandInServer.element(sb, "SAactivid", activity.getString("activid"));
		StandInServer.element(sb, "SAfreqid", activity.getString("freqid"));
		StandInServer.element(sb, "SAactivname", activity.getString("activname"));
		StandInServer.element(sb, "SAactivinfo", activity.getString("activinfo"));
		StandInServer.element(sb, "SAstarttime", activity.getString("starttime"));
		StandInServer.element(sb, "SAendtime", activity.getString("endtime"));
		StandInServer.element(sb, "SAawardname", activity.getString("awardname"));
		StandInServer.element(sb, "SAimgurl", activity.getString("imgurl"));
		StandInServer.element(sb, "SAawardinfo", activity.getString("awardinfo"));
		StandInServer.element(sb, "SAawardnum", String.valueOf(prizesLeft(activity)));
		StandInServer.element(sb, "SAactivtime", activity.getString("activtime"));
		return sb.append("</TakeActivityOut>").toString();
	}

	// ---- prizes

	/** The GetMyAwardOut document: the listener's prizes, one Winner element each. */
	private synchronized String myAwards(Map<String, String> in) throws JSONException {
		List<Winner> mine = new ArrayList<Winner>();
		for (Winner winner : winners) {
			if (winner.username.equals(value(in, "Userweibo"))) {
				mine.add(winner);
			}
		}
		StringBuilder sb = new StringBuilder("<GetMyAwardOut><OK>0</OK>");
		StandInServer.element(sb, "MNum", String.valueOf(mine.size()));
		if (!mine.isEmpty()) {
			sb.append("<List>");
			for (Winner winner : mine) {
				sb.append("<Winner>");
				StandInServer.element(sb, "winnerid", String.valueOf(winner.id));
				StandInServer.element(sb, "activid", winner.activity.getString("activid"));
				StandInServer.element(sb, "time", winner.time);
				StandInServer.element(sb, "imgurl", winner.activity.getString("imgurl"));
				StandInServer.element(sb, "awardinfo", winner.activity.getString("awardinfo"));
				StandInServer.element(sb, "activinfo", winner.activity.getString("activname"));
				StandInServer.element(sb, "awardstat", String.valueOf(winner.state));
				StandInServer.element(sb, "awardtime", winner.activity.getString("awardtime"));
				StandInServer.element(sb, "awardplace", winner.activity.getString("awardplace"));
				StandInServer.element(sb, "awardname", winner.activity.getString("awardname"));
				StandInServer.element(sb, "memo", winner.activity.getString("awardinfo"));
				sb.append("</Winner>");
			}
			sb.append("</List>");
		}
		return sb.append("</GetMyAwardOut>").toString();
	}

	/** The GetAwardOut document of a claim: Op 1 claimed, 2 no such prize, 3 wrong code, 4 claimed before. */
	private synchronized String claim(Map<String, String> in) throws JSONException {
		int op = 2;
		for (Winner winner : winners) {
			if (String.valueOf(winner.id).equals(value(in, "winnerid")) && winner.username.equals(value(in, "Userweibo"))
					&& winner.activity.getString("activid").equals(value(in, "activid"))) {
				if (winner.state == 2) {
					op = 4;
				} else if (!winner.code.equals(value(in, "uniqid").trim())) {
					op = 3;
				} else {
					winner.state = 2;
					op = 1;
				}
			}
		}
		return "<GetAwardOut><OK>0</OK><Op>" + op + "</Op></GetAwardOut>";
	}

	// ---- score

	private String scoreMemo() throws JSONException {
		StringBuilder sb = new StringBuilder("<QueryOut><OK>0</OK>");
		StandInServer.element(sb, "memo", data.getString("scoreMemo"));
		return sb.append("</QueryOut>").toString();
	}

	private synchronized String score(Map<String, String> in) {
		Integer score = scores.get(value(in, "Username"));
		if (score == null) {
			return "<QueryOut><OK>1</OK></QueryOut>";
		}
		return "<QueryOut><OK>0</OK><score>" + score + "</score></QueryOut>";
	}

	/** Whether the listener's account has a phone (success 1) or not (error 3). */
	private String phoneIsValid(Map<String, String> form) throws JSONException {
		WeiboCalls.Account account = WeiboCalls.of(server).findAccount(WeiboCalls.value(form, "username"));
		boolean bound = account != null && account.phone != null && account.phone.length() > 0;
		JSONObject result = new JSONObject();
		result.put("success", bound ? 1 : 0);
		result.put("error", bound ? 0 : 3);
		result.put("code", bound ? account.phone : "");
		result.put("guid", account == null ? 0 : account.guid);
		return WeiboCalls.success(result);
	}

	private static String value(Map<String, String> in, String name) {
		String v = in.get(name);
		return v == null ? "" : v;
	}

	private static long number(Map<String, String> in, String name) {
		try {
			return Long.parseLong(value(in, name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
