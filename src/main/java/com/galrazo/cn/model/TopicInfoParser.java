/*
 * Builds a UserProfile for a topic from a JSON reply, together with the topic's posts as
 * weibo4android Status objects read from "wire". Each post carries a Notification2 owner, an
 * optional parent post stored as its retweeted status, and picture URLs derived by inserting
 * "small" or "medium" before the last four characters of each stored path. The result is a full
 * profile with posts, a profile without posts when "wire" is absent or null, an empty UserProfile
 * for status "-1" or result.success "0", and null for any other status or any JSONException.
 * Runtime failures such as a bad cast are not caught and reach the caller.
 */
package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

import weibo4android.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicInfoParser {
	public static Object parseTopic(final String text) {
		// A null text throws NullPointerException here, outside the JSONException handler.
		String content = text.trim();
		try {
			JSONObject json = new JSONObject(content);
			String status = json.getString("status");
			if (status != null) {
				if (status.equals("0")) { // Success
					Object object = json.get("result");
					if (object != null) {
						// A non-object result throws ClassCastException, which propagates because
						// only JSONException is caught.
						JSONObject result = (JSONObject) object;
						// "success" must be present even in a valid topic reply: if it is absent,
						// getString throws and the method returns null.
						String success = result.getString("success");
						// A "success" of "0" is reported the same way as status "-1", with an
						// empty profile.
						if (success != null && success.equals("0"))
							return new UserProfile();
						// Every topic field below is required; one missing key throws
						// JSONException and the whole parse returns null.
						long topicGuid = result.getInt("topic_guid");
						String topicName = result.getString("topic_name");
						int topicGrade = result.getInt("topic_grade");
						long time_created = result.getLong("time_created");
						String description = result.getString("description");
						String pic = result.getString("pic");
						long read_count= result.getLong("read_count");
						long list_count = result.getLong("list_count");
						long interact_count = result.getLong("interact_count");
						long recommend_count = result.getLong("recommend_count");
						long collect_count = result.getLong("collect_count");
						int payattention = result.getInt("payattention");
						// isNull is true both for an absent key and for JSON null, and either case
						// takes the constructor without posts.
						if (!result.isNull("wire")) {
							JSONArray list = (JSONArray) result.get("wire");
							int size = list.length();
							List<Status> statuses = new ArrayList<Status>();
							for (int i = 0; i < size; i++) {
								JSONObject _status = list.getJSONObject(i);
								// Every owner field is also required, so one incomplete post in
								// "wire" makes the whole topic parse return null.
								int guid = _status.getInt("guid");
								JSONObject ownerJson = _status.getJSONObject("owner");
								int ownerGuid = ownerJson.getInt("guid");
								String ownerName = ownerJson.getString("username");
								int ownerIdentity = ownerJson.getInt("identity");
								String ownerTitle = ownerJson.getString("name");
								String ownerUrl = ownerJson.getString("avatar_url");
								int ownerIsFriend = ownerJson.getInt("isfriend");
								int ownerFriendsNumber = ownerJson.getInt("friendsnumber");
								int ownerFriendsOfNumber = ownerJson.getInt("friendsofnumber");
								boolean r = false;
								// Only isfriend 1 marks the owner as a friend.
								if (ownerIsFriend == 1)
									r = true;
								Notification2 owner = new Notification2(ownerGuid, ownerName,
										ownerTitle, ownerUrl, r,
										ownerFriendsNumber,
										ownerFriendsOfNumber,ownerIdentity);
								// These post fields are required as well; "pic" holds one picture
								// path and "pics" a ";"-separated list.
								String createdTime = _status.getString("time_created");
								String statusText = _status.getString("description");
								String audio = _status.getString("audio");
								String audiolen = _status.getString("audiolen");
								String thumbnail_pic = _status.getString("pic");
								String pics = _status.getString("pics");
								String replyCount = _status.getString("replycount");
								String commentCount = _status.getString("commentcount");
								String topStatus = _status.getString("topstatus");
								String recommendcount = _status.getString("recommendcount");
								// "parent" must exist, because get throws on a missing key; a JSON
								// null parent has the text "null", so it fails the brace test and
								// no retweet is attached.
								object = _status.get("parent");
								Status retwitterStatus = null;
								if (object != null) {
									if (object.toString().startsWith("{")) {
										JSONObject retwitterJson = (JSONObject) object;
										// Unlike the outer post, every parent field is optional
										// and defaults to 0 or an empty string.
										int retwitterGuid = 0;
										if (!retwitterJson.isNull("guid"))
											retwitterGuid = retwitterJson.getInt("guid");
										String retwitterCreatedTime = "";
										if (!retwitterJson.isNull("time_created"))
											retwitterCreatedTime = retwitterJson.getString("time_created");
										String retwitterText = "";
										if (!retwitterJson.isNull("description"))
											retwitterText = retwitterJson.getString("description");
										String retwitterAudio = "";
										if (!retwitterJson.isNull("audio"))
											retwitterAudio = retwitterJson.getString("audio");
										String retwitterAudiolen = "";
										if (!retwitterJson.isNull("audiolen"))
											retwitterAudiolen = retwitterJson.getString("audiolen");
										String retwitterThumbnail_pic = "";
										if (!retwitterJson.isNull("pic"))
											retwitterThumbnail_pic = retwitterJson.getString("pic");
										String retwitterPics = "";
										if (!retwitterJson.isNull("pics"))
											retwitterPics = retwitterJson.getString("pics");
										String retwitterReplyCount = "";
										if (!retwitterJson.isNull("replycount"))
											retwitterReplyCount = retwitterJson.getString("replycount");
										String retwitterCommentCount = "";
										if (!retwitterJson.isNull("commentcount"))
											retwitterCommentCount = retwitterJson.getString("commentcount");
										String retwitterRecommendCount = "";
										if (!retwitterJson.isNull("recommendcount"))
											retwitterRecommendCount = retwitterJson.getString("recommendcount");
										Notification2 retwitterOwner = null;
										// The parent owner is built through setters with only the
										// fields present; an absent owner leaves it null, and the
										// guid goes to setTimestamp.
										if (!retwitterJson.isNull("owner")) {
											JSONObject owner2 = retwitterJson.getJSONObject("owner");
											retwitterOwner = new Notification2();
											if (!owner2.isNull("name")) {
												String sTitle = owner2.getString("name");
												retwitterOwner.setTitle(sTitle);
											}
											if (!owner2.isNull("username")) {
												String sName = owner2.getString("username");
												retwitterOwner.setName(sName);
											}
											if (!owner2.isNull("guid")) {
												long sTimestamp = owner2.getInt("guid");
												retwitterOwner.setTimestamp(sTimestamp);
											}
											if (!owner2.isNull("avatar_url")) {
												String sUrl = owner2.getString("avatar_url");
												retwitterOwner.setUrl(sUrl);
											}
										}
										// The nine-argument constructor has no top-status value,
										// unlike the ten-argument one used for the outer post.
										retwitterStatus = new Status(
												retwitterGuid,
												retwitterOwner,
												retwitterCreatedTime,
												retwitterText,
												retwitterAudio,
												retwitterAudiolen,
												retwitterReplyCount,
												retwitterCommentCount,
												retwitterRecommendCount);
										// For example, "img/a.jpg" gives "img/asmall.jpg" and
										// "img/amedium.jpg" and stays as the original; paths of
										// four characters or fewer get no derived URLs.
										if (retwitterThumbnail_pic != null
												&& !retwitterThumbnail_pic.equals("")
												&& retwitterThumbnail_pic.length() > 4) {
											String thumbnail_pics = retwitterThumbnail_pic.substring(0,
											retwitterThumbnail_pic.length() - 4)
												+ "small"
												+ retwitterThumbnail_pic.substring(
														retwitterThumbnail_pic.length() - 4,
														retwitterThumbnail_pic.length());
											String bmiddle_pic = retwitterThumbnail_pic.substring(0,
													retwitterThumbnail_pic.length() - 4)
													+ "medium"
													+ retwitterThumbnail_pic.substring(
														retwitterThumbnail_pic.length() - 4,
														retwitterThumbnail_pic.length());
											retwitterStatus.setThumbnail_pic(thumbnail_pics);
											retwitterStatus.setBmiddle_pic(bmiddle_pic);
											retwitterStatus.setOriginal_pic(retwitterThumbnail_pic);
										}
										// Splits on ";" and drops entries whose trimmed length is
										// 10 or less, then builds three parallel ";"-joined lists;
										// the suffix is inserted into the untrimmed entry, so
										// surrounding spaces remain.
										if (retwitterPics != null && !retwitterPics.equals("")) {
											String[] thumbnail_pics = retwitterPics.split(";");
											String bmiddle_pics = "";
											String original_pics = "";
											String thumbnails_pics = "";
											for (int j = 0; j < thumbnail_pics.length; j++) {
												if (!thumbnail_pics[j].trim().equals("")
														&& thumbnail_pics[j].trim().length() > 10) {
													String thumbnails_pic = thumbnail_pics[j].substring(0,
															thumbnail_pics[j].length() - 4)
															+ "small"
															+ thumbnail_pics[j].substring(
																thumbnail_pics[j].length() - 4,
																thumbnail_pics[j].length());
													String bmiddle_pi = thumbnail_pics[j].substring(0,
															thumbnail_pics[j].length() - 4)
															+ "medium"
															+ thumbnail_pics[j].substring(
																thumbnail_pics[j].length() - 4,
																thumbnail_pics[j].length());
													String original_pic = thumbnail_pics[j];
													thumbnails_pics = thumbnails_pics + thumbnails_pic + ";";
													bmiddle_pics = bmiddle_pics + bmiddle_pi + ";";
													original_pics = original_pics + original_pic + ";";
												}
											}
											// Each trailing ";" is cut off; when every entry was
											// dropped, all three lists are set to empty strings.
											if (thumbnails_pics.length() > 0)
												thumbnails_pics = thumbnails_pics.substring(0,
													thumbnails_pics.length() - 1);
											if (bmiddle_pics.length() > 0)
												bmiddle_pics = bmiddle_pics.substring(0,
													bmiddle_pics.length() - 1);
											if (original_pics.length() > 0)
												original_pics = original_pics.substring(0,
													original_pics.length() - 1);
											retwitterStatus.setThumbnail_pics(thumbnails_pics);
											retwitterStatus.setBmiddle_pics(bmiddle_pics);
											retwitterStatus.setOriginal_pics(original_pics);
										}
									}
								}
								// This constructor takes topStatus, which only the outer post
								// carries.
								Status scope_status = new Status(
										guid,
										owner,
										createdTime,
										statusText,
										audio,
										audiolen,
										replyCount,
										commentCount,
										topStatus,
										recommendcount);
								// Derives the small and medium URLs with the same four-character
								// rule as the parent picture.
								if (thumbnail_pic != null && !thumbnail_pic.equals("")
									&& thumbnail_pic.length() > 4) {
									String thumbnail_pics = thumbnail_pic.substring(0,
											thumbnail_pic.length() - 4)
											+ "small"
											+ thumbnail_pic.substring(
													thumbnail_pic.length() - 4,
													thumbnail_pic.length());
									String bmiddle_pic = thumbnail_pic.substring(0,
											thumbnail_pic.length() - 4)
											+ "medium"
											+ thumbnail_pic.substring(
												thumbnail_pic.length() - 4,
												thumbnail_pic.length());
									scope_status.setThumbnail_pic(thumbnail_pics);
									scope_status.setBmiddle_pic(bmiddle_pic);
									scope_status.setOriginal_pic(thumbnail_pic);
								}
								// Follows the same filtering and joining as the parent "pics"
								// list, with entries of ten characters or fewer left out.
								if (pics != null && !pics.equals("")) {
									String[] thumbnail_pics = pics.split(";");
									String bmiddle_pics = "";
									String original_pics = "";
									String thumbnails_pics = "";
									for (int j = 0; j < thumbnail_pics.length; j++) {
										if (!thumbnail_pics[j].trim().equals("")
											&& thumbnail_pics[j].trim().length() > 10) {
											String thumbnails_pic = thumbnail_pics[j].substring(0,
													thumbnail_pics[j].length() - 4)
													+ "small"
													+ thumbnail_pics[j].substring(
														thumbnail_pics[j].length() - 4,
														thumbnail_pics[j].length());
											String bmiddle_pi = thumbnail_pics[j].substring(0,
													thumbnail_pics[j].length() - 4)
													+ "medium"
													+ thumbnail_pics[j].substring(
														thumbnail_pics[j].length() - 4,
														thumbnail_pics[j].length());
											String original_pic = thumbnail_pics[j];
											thumbnails_pics = thumbnails_pics + thumbnails_pic + ";";
											bmiddle_pics = bmiddle_pics + bmiddle_pi + ";";
											original_pics = original_pics + original_pic + ";";
										}
									}
									if (thumbnails_pics.length() > 0)
										thumbnails_pics = thumbnails_pics.substring(0,
												thumbnails_pics.length() - 1);
									if (bmiddle_pics.length() > 0)
										bmiddle_pics = bmiddle_pics.substring(0,
												bmiddle_pics.length() - 1);
									if (original_pics.length() > 0)
										original_pics = original_pics.substring(0,
												original_pics.length() - 1);
									scope_status.setThumbnail_pics(thumbnails_pics);
									scope_status.setBmiddle_pics(bmiddle_pics);
									scope_status.setOriginal_pics(original_pics);
								}
								// Set even when null, so a post without an object parent has a
								// null retweeted status.
								scope_status.setRetweeted_status(retwitterStatus);
								statuses.add(scope_status);
							}
							// Posts keep the order of the "wire" array.
							return new UserProfile(
									topicGuid, topicName, topicGrade, pic, description,
									time_created, read_count, list_count, interact_count,
									recommend_count, collect_count, payattention, statuses);
						} else {
							return new UserProfile(
									topicGuid, topicName, topicGrade, pic, description,
									time_created, read_count, list_count, interact_count,
									recommend_count, collect_count, payattention);
						}
					}
				} else if (status.equals("-1")) {
					// Status "-1" gives an empty profile rather than null, so callers can tell a
					// server refusal from a parse failure.
					return new UserProfile();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached for statuses other than "0" and "-1" and after any JSONException.
		return null;
	}
}
