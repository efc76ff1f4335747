/*
 * Turns JSON replies into lists of Notification2 entries: parseFriends reads a friend list and
 * parseUserSearch reads user search results. Both accept "result" as either a single object or an
 * array and pick the branch from the first character of its string form. A null return means
 * failure, while an empty list means the server answered that there are no friends or no matching
 * user. Every exception is swallowed, so callers only ever see a list or null.
 */
package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendParser2 {
	// 解析返回好友JSON信息
	public static List<Notification2> parseFriends(String text) {
		List<Notification2> list = null;
		try {
			JSONObject json = new JSONObject(text);
			String status = json.getString("status");
			if (status != null) {
				if (status.equals("0")) {
					Object object = json.get("result");
					if (object != null) {
						List<Notification2> users = new ArrayList<Notification2>();
						// A result whose text starts with neither brace leaves list null; an empty
						// string makes charAt throw, which the outer catch turns into null.
						switch (object.toString().charAt(0)) {
							case '{': {
								try {
									// Any failure inside this branch, including this cast, is
									// caught just below and yields the empty users list rather
									// than null, so the caller reads it as having no friends.
									JSONObject obj = (JSONObject) object;
									if (!obj.isNull("error")) {
										JSONObject errObj = obj.getJSONObject("error");
										if (errObj != null) {
											if (!errObj.isNull("message")) {
												String msg = errObj.getString("message");
												// An error object whose message is anything else
												// leaves list null, which signals failure.
												if ((msg != null) && (msg.equals("No friends yet.")))
													// 没有好友
													list = users;
											}
										}
									} else {
										// All five fields are required; for example, a missing
										// "isfriend" throws before the entry is added, so the
										// catch returns an empty list.
										int guid = obj.getInt("guid");
										String name = obj.getString("username");
										String title = obj.getString("name");
										String url = obj.getString("avatar_url");
										int isfriend = obj.getInt("isfriend");
										boolean isRead = false;
										// Only the value 1 marks the entry as a friend; 0, 2 or
										// any other number leave the flag false.
										if (isfriend == 1)
											isRead = true;
										Notification2 user = new Notification2();
										// The friend's guid is stored through setTimestamp and the
										// friend flag through setRead.
										user.setTimestamp(guid);
										user.setName(name);
										user.setTitle(title);
										user.setUrl(url);
										user.setRead(isRead);
										users.add(user);
										list = users;
									}
								} catch (Exception e) {
									// 解析出错时返回已解析的好友
									list = users;
								}
								break;
							}
							case '[': {
								// A failed cast here is not caught by the inner handler; the outer
								// catch returns null.
								JSONArray array = (JSONArray) object;
								int count = array.length();
								// An empty array keeps list null, unlike the "No friends yet."
								// message, which yields an empty list.
								if (count > 0)
									list = new ArrayList<Notification2>();
								for (int i = 0; i < count; i++) {
									// Since list is assigned before the loop, a bad element
									// returns the entries already added: three elements with the
									// second missing "guid" give a one-entry list.
									JSONObject obj = array.getJSONObject(i);
									int guid = obj.getInt("guid");
									String name = obj.getString("username");
									String title = obj.getString("name");
									String url = obj.getString("avatar_url");
									int isfriend = obj.getInt("isfriend");
									boolean isRead = false;
									if (isfriend == 1)
										isRead = true;
									Notification2 user = new Notification2();
									user.setTimestamp(guid);
									user.setName(name);
									user.setTitle(title);
									user.setUrl(url);
									user.setRead(isRead);
									list.add(user);
								}
								break;
							}
						}
					}
				} else if (status.equals("-1")) {
					// A "-1" reply without "message" throws and returns null; only the exact "No
					// friends yet." text yields an empty list.
					String msg = json.getString("message");
					if (msg != null)
						if (msg.equals("No friends yet."))
							// 没有好友
							list = new ArrayList<Notification2>();
				}
			}
		} catch (Exception e) {
			// Ignore
		}
		return list;
	}

	// 解析search返回的user属性
	public static List<Notification2> parseUserSearch(String text) {
		// Returns an empty list when the server reports no matching user, entries when users are
		// found, and null for every other outcome, including malformed JSON.
		List<Notification2> list = null;
		try {
			JSONObject json = new JSONObject(text);
			String status = json.getString("status");
			if (status != null) {
				if (status.equals("0")) {
					Object object = json.get("result");
					if (object != null) {
						List<Notification2> users = new ArrayList<Notification2>();
						switch (object.toString().charAt(0)) {
							case '{': {
								// Starting with an empty list lets the no-match message keep it,
								// while every other error case below resets it to null.
								list = new ArrayList<Notification2>();
								JSONObject obj = (JSONObject) object;
								if (!obj.isNull("success")) {
									int success = obj.getInt("success");
									// "success" 0 with the exact message "there is no user you
									// serached" keeps the empty list; any other message, a missing
									// message or another success value gives null.
									if (success == 0) {
										if (!obj.isNull("message")) {
											String msg = obj.getString("message");
											// 搜索不到时保留空列表
											if (!"there is no user you serached".equals(msg))
												list = null;
										} else { // 消息为空的不正常状态
											list = null;
										}
									} else {
										list = null;
									}
								} else {
									// Defaults cover a record without "core" or with absent
									// fields, so such a record becomes an entry with guid 0, null
									// name and title, and zero counts.
									int guid = 0;
									String name = null;
									String title = null;
									String url = null;
									int isfriend = 0;
									int friendsNumber = 0;
									int friendsofNumber = 0;
									if (!obj.isNull("core")) {
										JSONObject core = obj.getJSONObject("core");
										if (!core.isNull("guid"))
											guid = core.getInt("guid");
										if (!core.isNull("username"))
											name = core.getString("username");
										if (!core.isNull("name"))
											title = core.getString("name");
										if (!core.isNull("isfriend"))
											isfriend = core.getInt("isfriend");
										if (!core.isNull("friendsnumber"))
											friendsNumber = core.getInt("friendsnumber");
										if (!core.isNull("friendsofnumber"))
											friendsofNumber = core.getInt("friendsofnumber");
										// 暂时无用
										core.isNull("newwire");
										core.isNull("wiresnumber");
									}
									// The avatar is read from the outer object, not from "core".
									if (!obj.isNull("avatar_url"))
										url = obj.getString("avatar_url");
									boolean isFriend = false;
									if (isfriend == 1)
										isFriend = true;
									// The seven-argument constructor also carries both friend
									// counts, which parseFriends does not read.
									users.add(new Notification2(guid, 
											name, title, url, isFriend,
											friendsNumber, friendsofNumber));
									list = users;
								}
								break;
							}
							case '[': {
								JSONArray array = (JSONArray) object;
								int count = array.length();
								// As in parseFriends, an empty array returns null, and an
								// exception part way through returns the entries already added.
								if (count > 0)
									list = new ArrayList<Notification2>();
								for (int i = 0; i < count; i++) {
									JSONObject obj = array.getJSONObject(i);
									int guid = 0;
									String name = null;
									String title = null;
									String url = null;
									int isfriend = 0;
									int friendsNumber = 0;
									int friendsofNumber = 0;
									if (!obj.isNull("core")) {
										JSONObject core = obj.getJSONObject("core");
										if (!core.isNull("guid"))
											guid = core.getInt("guid");
										if (!core.isNull("username"))
											name = core.getString("username");
										if (!core.isNull("name"))
											title = core.getString("name");
										if (!core.isNull("isfriend"))
											isfriend = core.getInt("isfriend");
										if (!core.isNull("friendsnumber"))
											friendsNumber = core.getInt("friendsnumber");
										if (!core.isNull("friendsofnumber"))
											friendsofNumber = core.getInt("friendsofnumber");
										// 暂时无用
										core.isNull("newwire");
										core.isNull("wiresnumber");
									}
									if (!obj.isNull("avatar_url"))
										url = obj.getString("avatar_url");
									boolean isFriend = false;
									if (isfriend == 1)
										isFriend = true;
									list.add(new Notification2(guid, 
											name, title, url, isFriend,
											friendsNumber, friendsofNumber));
								}
								break;
							}
						}
					}
				} else if (status.equals("-1")) {
					// A "-1" status is treated as failure, with no distinction by message.
					list = null;
				}
			}
		} catch (Exception e) {
			// Ignore
		}
		return list;
	}
}
