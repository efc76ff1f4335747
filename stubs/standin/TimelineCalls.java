/*
 * Stand-in for the app's own weibo REST server, part of the stand-in server: the calls of the
 * reading screens (timelines and post detail) beside WeiboCalls' posts and comments: the mentions
 * of a user, the comments to a user, the reposts of a post (threads), the unread counts, praise
 * (once per user), delete of a post or comment, report (inform) and the topic info. It works on
 * WeiboCalls' accounts and posts and answers in the JSON envelope that the app's parsers read.
 */
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimelineCalls {

	private final WeiboCalls weibo;
	/** The usernames that praised a post, by post guid. */
	private final Map<Integer, Set<String>> praised = new HashMap<Integer, Set<String>>();
	/** The usernames that reported a post, by post guid. */
	private final Map<Integer, Set<String>> informed = new HashMap<Integer, Set<String>>();

	private TimelineCalls(WeiboCalls weibo) {
		this.weibo = weibo;
	}

	static void install(StandInServer server) {
		final TimelineCalls calls = new TimelineCalls(WeiboCalls.of(server));
		server.keep(calls);
		server.on("/rest/wire.get_mentions_v2", form -> calls.mentions(form));
		server.on("/rest/wire.get_mentions_v3", form -> calls.mentions(form));
		server.on("/rest/wire.comment", form -> calls.commentsToMe(form));
		server.on("/rest/wire.get_threads", form -> calls.threads(form));
		server.on("/rest/wire.get_posts_unread_count", form -> calls.unreadCount(form));
		server.on("/rest/wire.get_prog_unread_count", form -> calls.programUnreadCount(form));
		server.on("/rest/wire.add_recommend", form -> calls.praise(form));
		server.on("/rest/wire.delete_posts", form -> calls.deletePost(form));
		server.on("/rest/wire.comment.remove", form -> calls.removeComment(form));
		server.on("/rest/wire.inform", form -> calls.inform(form));
		server.on("/rest/topic.getinfo", form -> calls.topicInfo(form));
	}

	/** The reading part of that server. */
	public static TimelineCalls of(StandInServer server) {
		return server.part(TimelineCalls.class);
	}

	/** What others do, as they would through their own app: the user (by username) posts a text; its guid. */
	public int post(String username, String text) {
		synchronized (weibo) {
			WeiboCalls.Post post = weibo.addPost(weibo.accounts.get(username), text, null, "");
			weibo.posts.put(post.guid, post);
			return post.guid;
		}
	}

	/** The user posts a voice of that many milliseconds at a URL; its guid. */
	public int postVoice(String username, String text, String audioUrl, int millis) {
		synchronized (weibo) {
			int guid = post(username, text);
			weibo.posts.get(guid).audio = audioUrl;
			weibo.posts.get(guid).audiolen = String.valueOf(millis);
			return guid;
		}
	}

	/** The user posts a text with a picture at a URL; its guid. */
	public int postPicture(String username, String text, String pictureUrl) {
		synchronized (weibo) {
			int guid = post(username, text);
			weibo.posts.get(guid).pic = pictureUrl;
			return guid;
		}
	}

	/** The user posts a text with several pictures at URLs (the first under pic, the others under pics); its guid. */
	public int postPictures(String username, String text, String first, String... others) {
		synchronized (weibo) {
			int guid = postPicture(username, text, first);
			weibo.posts.get(guid).pics = String.join(";", others);
			return guid;
		}
	}

	/** The user reposts a post with a text; the repost's guid. */
	public int repost(String username, int guid, String text) {
		synchronized (weibo) {
			WeiboCalls.Post parent = weibo.posts.get(guid);
			WeiboCalls.Post post = weibo.addPost(weibo.accounts.get(username), text, parent, parent.groupGuid);
			weibo.posts.put(post.guid, post);
			parent.repostCount++;
			return post.guid;
		}
	}

	/** The user comments on a post. */
	public void comment(String username, int guid, String text) {
		synchronized (weibo) {
			WeiboCalls.Post parent = weibo.posts.get(guid);
			WeiboCalls.Post comment = weibo.addPost(weibo.accounts.get(username), text, parent, parent.groupGuid);
			weibo.comments.put(comment.guid, comment);
			parent.commentCount++;
		}
	}

	/** The user follows another. */
	public void follow(String username, String other) {
		synchronized (weibo) {
			weibo.accounts.get(username).following.add(other);
		}
	}

	/** Whether the post is still there. */
	public boolean exists(int guid) {
		synchronized (weibo) {
			return weibo.posts.containsKey(guid);
		}
	}

	/** How many users reported the post. */
	public int reports(int guid) {
		synchronized (weibo) {
			Set<String> users = informed.get(guid);
			return users == null ? 0 : users.size();
		}
	}

	/** Whether a post's id lies in the range asked for (above sinceID, below maxID; 0 or less is no bound). */
	private static boolean inRange(int guid, Map<String, String> form) {
		long sinceId = WeiboCalls.number(form, "sinceID", 0);
		long maxId = WeiboCalls.number(form, "maxID", 0);
		return !(sinceId > 0 && guid <= sinceId) && !(maxId > 0 && guid >= maxId);
	}

	/** The text of a post names the user (@nickname or @username). */
	private static boolean mentions(WeiboCalls.Post post, WeiboCalls.Account account) {
		String text = post.text == null ? "" : post.text;
		return text.contains("@" + account.username) || (account.name != null && text.contains("@" + account.name));
	}

	/** The posts (in their order) that pass the test. */
	private static List<WeiboCalls.Post> where(Collection<WeiboCalls.Post> posts, Predicate<WeiboCalls.Post> test) {
		List<WeiboCalls.Post> list = new ArrayList<WeiboCalls.Post>();
		for (WeiboCalls.Post post : posts) {
			if (test.test(post)) {
				list.add(post);
			}
		}
		return list;
	}

	/** The page of the posts (oldest first) that the form asks for, newest first, as the reader sees them. */
	private JSONArray newestFirst(List<WeiboCalls.Post> list, Map<String, String> form, WeiboCalls.Account reader)
			throws JSONException {
		Collections.reverse(list);
		JSONArray result = new JSONArray();
		for (WeiboCalls.Post post : WeiboCalls.page(list, form)) {
			result.put(weibo.postJson(post, reader, false));
		}
		return result;
	}

	/** The posts that mention the user, newest first, count of them from offset. */
	String mentions(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account reader = weibo.accountOfToken(form.get("auth_token"));
			if (reader == null) {
				return WeiboCalls.failure("invalid auth_token");
			}
			WeiboCalls.Account user = form.containsKey("username") ? weibo.accounts.get(form.get("username")) : reader;
			List<WeiboCalls.Post> list = where(weibo.posts.values(),
					post -> user != null && mentions(post, user) && inRange(post.guid, form));
			Map<String, String> paging = new HashMap<String, String>(form);
			paging.put("limit", WeiboCalls.value(form, "count"));
			return WeiboCalls.success(newestFirst(list, paging, reader));
		}
	}

	/** The comments that others wrote on the user's posts, newest first (StatusParser.parseStatusList). */
	String commentsToMe(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account reader = weibo.accountOfToken(form.get("auth_token"));
			if (reader == null) {
				return WeiboCalls.failure("invalid auth_token");
			}
			WeiboCalls.Account user = form.containsKey("username") ? weibo.accounts.get(form.get("username")) : reader;
			List<WeiboCalls.Post> list = where(weibo.comments.values(),
					comment -> comment.parent.owner == user && comment.owner != user && inRange(comment.guid, form));
			Collections.reverse(list);
			JSONArray result = new JSONArray();
			for (WeiboCalls.Post comment : WeiboCalls.page(list, form)) {
				result.put(new JSONObject().put("id", comment.guid).put("owner", weibo.ownerJson(comment.owner, reader))
						.put("time_created", String.valueOf(comment.timeCreated)).put("value", comment.text)
						.put("parent", new JSONObject().put("guid", comment.parent.guid)
								.put("description", comment.parent.text)));
			}
			return WeiboCalls.success(result);
		}
	}

	/**
	 * The reposts of a post, newest first. The app's parser drops the last element of this list,
	 * so the thread's own post closes it.
	 */
	String threads(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account reader = weibo.accountOfToken(form.get("auth_token"));
			WeiboCalls.Post root = weibo.posts.get((int) WeiboCalls.number(form, "threadid", 0));
			if (root == null) {
				return WeiboCalls.failure("nopost");
			}
			List<WeiboCalls.Post> list = where(weibo.posts.values(), post -> post.parent == root);
			JSONArray result = newestFirst(list, form, reader);
			result.put(weibo.postJson(root, reader, false));
			return WeiboCalls.success(result);
		}
	}

	/** The posts newer than wire_guid: the user's own (context mine) or also those of whom they follow. */
	String unreadCount(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account reader = weibo.accountOfToken(form.get("auth_token"));
			if (reader == null) {
				return WeiboCalls.failure("invalid auth_token");
			}
			WeiboCalls.Account user = form.containsKey("username") ? weibo.accounts.get(form.get("username")) : reader;
			long since = WeiboCalls.number(form, "wire_guid", 0);
			boolean mine = WeiboCalls.value(form, "context").equals("mine");
			int count = 0;
			for (WeiboCalls.Post post : weibo.posts.values()) {
				if (post.guid > since && user != null && (post.owner == user
						|| (!mine && user.following.contains(post.owner.username)))) {
					count++;
				}
			}
			return WeiboCalls.success(new JSONObject().put("count", count));
		}
	}

	/** The posts newer than wire_guid that name the programme's topic (topic_name), as topicInfo lists them. */
	String programUnreadCount(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			long since = WeiboCalls.number(form, "wire_guid", 0);
			String topic = "#" + WeiboCalls.value(form, "topic_name") + "#";
			int count = 0;
			for (WeiboCalls.Post post : weibo.posts.values()) {
				if (post.guid > since && post.text != null && post.text.contains(topic)) {
					count++;
				}
			}
			return WeiboCalls.success(new JSONObject().put("count", count));
		}
	}

	/** Praise: once per user; the second time the reply says the user did already (RecommendAddParser). */
	String praise(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account reader = weibo.accountOfToken(form.get("auth_token"));
			if (reader == null) {
				return WeiboCalls.failure("registration:usernamenotvalid");
			}
			WeiboCalls.Post post = weibo.posts.get((int) WeiboCalls.number(form, "wire_guid", 0));
			if (post == null) {
				return WeiboCalls.success(new JSONObject().put("success", "-2").put("message", "can't add recommend"));
			}
			if (!praised.computeIfAbsent(post.guid, k -> new HashSet<String>()).add(reader.username)) {
				return WeiboCalls.success(new JSONObject().put("success", "-1")
						.put("message", "You have recommended this wire"));
			}
			post.recommendCount++;
			return WeiboCalls.success(new JSONObject().put("success", "1")
					.put("message", "You add recommended success").put("result", String.valueOf(post.recommendCount)));
		}
	}

	/** Deletes the user's own post (wireid). */
	String deletePost(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account reader = weibo.accountOfToken(form.get("auth_token"));
			WeiboCalls.Post post = weibo.posts.get((int) WeiboCalls.number(form, "wireid", 0));
			if (reader == null || post == null || post.owner != reader) {
				return WeiboCalls.success(new JSONObject().put("success", "false"));
			}
			weibo.posts.remove(post.guid);
			if (post.parent != null) {
				post.parent.repostCount--;
			}
			return WeiboCalls.success(new JSONObject().put("success", "true"));
		}
	}

	/** Removes a comment (commentid) that the user wrote or that is on the user's post. */
	String removeComment(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account reader = weibo.accountOfToken(form.get("auth_token"));
			WeiboCalls.Post comment = weibo.comments.get((int) WeiboCalls.number(form, "commentid", 0));
			if (reader == null || comment == null || (comment.owner != reader && comment.parent.owner != reader)) {
				return WeiboCalls.success(new JSONObject().put("success", 0));
			}
			weibo.comments.remove(comment.guid);
			comment.parent.commentCount--;
			return WeiboCalls.success(new JSONObject().put("success", 1));
		}
	}

	/** Reports a post (InformResultParser): once per informer. */
	String inform(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account informer = weibo.accounts.get(WeiboCalls.value(form, "informer_username"));
			WeiboCalls.Post post = weibo.posts.get((int) WeiboCalls.number(form, "wire_guid", 0));
			if (informer == null || post == null) {
				return new JSONObject().put("status", "-1").put("result", new JSONObject().put("success", 0)
						.put("message", informer == null ? "the user is not existed." : "the wire is not existed."))
						.toString();
			}
			if (!informed.computeIfAbsent(post.guid, k -> new HashSet<String>()).add(informer.username)) {
				return WeiboCalls.success(new JSONObject().put("success", 0)
						.put("message", "you have already informed the wire."));
			}
			return WeiboCalls.success(new JSONObject().put("success", 1)
					.put("message", "you have informed the wire successfully."));
		}
	}

	/** A topic (a programme's or a #topic#): its head and the posts that name it (TopicInfoParser). */
	String topicInfo(Map<String, String> form) throws JSONException {
		synchronized (weibo) {
			WeiboCalls.Account reader = weibo.accountOfToken(form.get("auth_token"));
			String name = WeiboCalls.value(form, "topic_name");
			List<WeiboCalls.Post> list = where(weibo.posts.values(),
					post -> post.text != null && post.text.contains("#" + name + "#") && inRange(post.guid, form));
			Collections.reverse(list);
			JSONArray wires = new JSONArray();
			long recommends = 0;
			for (WeiboCalls.Post post : WeiboCalls.page(list, form)) {
				wires.put(weibo.postJson(post, reader, false));
				recommends += post.recommendCount;
			}
			return WeiboCalls.success(new JSONObject().put("success", 1).put("topic_guid", Math.abs(name.hashCode()))
					.put("topic_name", name).put("topic_grade", 1).put("time_created", 0L).put("description", "")
					.put("pic", "").put("read_count", 0L).put("list_count", (long) list.size())
					.put("interact_count", (long) list.size()).put("recommend_count", recommends)
					.put("collect_count", 0L).put("payattention", 0).put("wire", wires));
		}
	}
}
