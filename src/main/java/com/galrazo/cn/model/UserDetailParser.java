/*
 * Turns a user-detail JSON reply into a Settings2 only when its "status" string is "0". Names and
 * counters come from result.core, five text fields from result.profile_fields, and the avatar from
 * avatar_url. Up to three SnsBinding records come from "bind", a string holding further JSON that
 * is parsed a second time. Most reads use getters that throw on a missing key, so an absent
 * required key ends parsing at that point.
 */
package com.galrazo.cn.model;

import com.galrazo.cn.model2.SnsBinding;
import com.galrazo.cn.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a user-detail response into a Settings2 object, reusing its generic setters for profile
 * fields.
 */
public class UserDetailParser implements Cloneable {

	/**
	 * Returns null when status is not "0" or the JSON cannot be parsed; a JSONException midway
	 * returns the partly filled Settings2.
	 */
	public static Object parseUserDetail(String data) {

		// Stays null until status is "0", so a reply that fails before that check, or carries
		// another status, returns null.
		Settings2 settings = null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			// Logs the whole raw reply, profile fields included, before any checks run.
			Logger.debug("FunctionDetailUser" + data);
			String productJsonArray = jsonObject.getString("status");
			if (productJsonArray != null) {
				if (productJsonArray.equals("0")) {
					settings = new Settings2();
					JSONObject result = jsonObject.getJSONObject("result");
					if (result != null) {
						JSONObject core = result.getJSONObject("core");
						if (core != null) {
							settings.setTitle(core.getString("name"));
							settings.setUrl(core.getString("username"));
							// The three counters go into width, height and duration, and
							// phonevalid into maxCount; readers of Settings2 must use the same
							// mapping.
							int uploads = core.getInt("wiresnumber");
							int collects = core.getInt("friendsnumber");
							int followings = core.getInt("friendsofnumber");
							int isfriend = core.getInt("isfriend");
							int phonevalid = core.getInt("phonevalid");
							settings.setWidth(uploads);
							settings.setHeight(collects);
							settings.setDuration(followings);
							settings.setMaxCount(phonevalid);
							Logger.debug("phonevalid: " + phonevalid);
							// Only isfriend 1 enables; 0, 2 or any other number disables.
							if (isfriend == 1) {
								settings.setEnabled(true);
							} else {
								settings.setEnabled(false);
							}
						}
						// In org.json, equals(null) is true for JSONObject.NULL. These checks
						// therefore skip an explicit JSON null as well as the literal string
						// "null", and anything else is cast to JSONObject.
						Object coreObject = result.get("profile_fields");
						if (coreObject != null
								&& !coreObject.equals(null)
								&& !coreObject.equals("null")) {
							JSONObject profile = (JSONObject) coreObject;
							if (profile != null && !profile.equals(null)
									&& !profile.equals("null")) {
								// Each profile entry is an object whose "value" string is copied:
								// description to cover, briefdescription to label, location to
								// note, gender to tag, and phone to token.
								Object coreObject2 = profile.get("description");
								if (coreObject2 != null
										&& !coreObject2.equals(null)
										&& !coreObject2.equals("null")) {
									JSONObject cityObject = (JSONObject) coreObject2;
									if (cityObject != null
											&& !cityObject.equals(null)
											&& !cityObject.equals("null")) {
										settings.setCover(cityObject
												.getString("value"));
									}
								}
								Object coreObject1 = profile
										.get("briefdescription");
								if (coreObject1 != null
										&& !coreObject1.equals(null)
										&& !coreObject1.equals("null")) {
									JSONObject shopObject = (JSONObject) coreObject1;
									if (shopObject != null
											&& !shopObject.equals(null)
											&& !shopObject.equals("null")) {
										settings.setLabel(shopObject
												.getString("value"));
									}
								}
								Object coreObject3 = profile.get("location");
								if (coreObject3 != null
										&& !coreObject3.equals(null)
										&& !coreObject3.equals("null")) {
									JSONObject createdAtObject = (JSONObject) coreObject3;
									if (createdAtObject != null
											&& !createdAtObject.equals(null)
											&& !createdAtObject.equals("null")) {
										settings.setNote(createdAtObject
												.getString("value"));
									}
								}
								Object coreObject4 = profile.get("gender");
								if (coreObject4 != null
										&& !coreObject4.equals(null)
										&& !coreObject4.equals("null")) {
									JSONObject statusesObject = (JSONObject) coreObject4;
									if (statusesObject != null
											&& !statusesObject.equals(null)
											&& !statusesObject.equals("null")) {
										settings.setTag(statusesObject
												.getString("value"));
									}
								}
								Object coreObject5 = profile.get("phone");
								if (coreObject5 != null
										&& !coreObject5.equals(null)
										&& !coreObject5.equals("null")) {
									JSONObject statusesObject = (JSONObject) coreObject5;
									if (statusesObject != null
											&& !statusesObject.equals(null)
											&& !statusesObject.equals("null")) {
										settings.setToken(statusesObject
												.getString("value"));
									}
								}
							}
						}

						// This is read after the profile block, so a reply without avatar_url
						// still returns the core and profile data already set.
						settings.setIcon(result.getString("avatar_url"));

						// An empty or JSON-null "bind" skips all bindings; otherwise the string's
						// text is parsed again as a JSON object.
						if (!result.isNull("bind")
								&& result.getString("bind") != null
								&& !result.getString("bind").equals("")) {
							JSONObject binding = new JSONObject(
									result.getString("bind"));
							if (binding != null) {
								// A binding is stored only when its state is 1 or 2 and its id,
								// name and avatar keys are all non-null. qq passes 5 as the type,
								// wx passes 3 and xl passes 4. A service that fails these checks
								// leaves its binding unset.
								if (!binding.isNull("qq")
										&& (binding.getInt("qq") == 1 || binding
												.getInt("qq") == 2)
										&& !binding.isNull("bindqq")
										&& !binding.isNull("bavatorqq")
										&& !binding.isNull("bnameqq")) {
									SnsBinding qqBinding = new SnsBinding(5,
											binding.getInt("qq"),
											binding.getString("bindqq"),
											binding.getString("bnameqq"),
											binding.getString("bavatorqq"));
									settings.setQqBinding(qqBinding);
								}

								if (!binding.isNull("wx")
										&& (binding.getInt("wx") == 1 || binding
												.getInt("wx") == 2)
										&& !binding.isNull("bindwx")
										&& !binding.isNull("bavatorwx")
										&& !binding.isNull("bnamewx")) {
									SnsBinding wxBinding = new SnsBinding(3,
											binding.getInt("wx"),
											binding.getString("bindwx"),
											binding.getString("bnamewx"),
											binding.getString("bavatorwx"));
									settings.setWxBinding(wxBinding);
								}
								if (!binding.isNull("xl")
										&& (binding.getInt("xl") == 1 || binding
												.getInt("xl") == 2)
										&& !binding.isNull("bindxl")
										&& !binding.isNull("bavatorxl")
										&& !binding.isNull("bnamexl")) {
									SnsBinding xlBinding = new SnsBinding(4,
											binding.getInt("xl"),
											binding.getString("bindxl"),
											binding.getString("bnamexl"),
											binding.getString("bavatorxl"));
									settings.setXlBinding(xlBinding);
								}

							}
						}
					}
				} else if (productJsonArray.equals("-1")) {
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return settings;

	}
}
