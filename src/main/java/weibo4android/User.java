package weibo4android;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of a linked microblog account, as stored with the posts that are not the app's own
 * (weibo type other than 1): id, login name, screen name, avatar, profile fields and flags.
 */
public class User implements Serializable {

	/**
	 * Fixed so that users serialized earlier still read back; changing it makes those stored
	 * objects unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String screenName;
	private String profileImageUrl;
	private String location;
	private String description;
	private String gender;
	private boolean verified;
	private boolean following;

	public User() {
	}

	public User(long id, String name, String screenName, String profileImageUrl) {
		this.id = id;
		this.name = name;
		this.screenName = screenName;
		this.profileImageUrl = profileImageUrl;
	}

	/**
	 * Fills the user from a JSON object whose keys are the field names: id, name, screen_name,
	 * profile_image_url, location, description, gender, verified, following. Absent keys leave
	 * their field as it was; a value of the wrong type throws.
	 */
	public void init(JSONObject json) throws WeiboException {
		try {
			// getLong throws on a non-numeric id, which becomes a WeiboException; checking has
			// first keeps the old id when the key is absent.
			if (json.has("id")) {
				id = json.getLong("id");
			}
			// optString never throws and takes the current value as its fallback, so a missing key
			// leaves the field as it was. Only id, verified and following can fail the parse.
			name = json.optString("name", name);
			screenName = json.optString("screen_name", screenName);
			profileImageUrl = json.optString("profile_image_url", profileImageUrl);
			location = json.optString("location", location);
			description = json.optString("description", description);
			gender = json.optString("gender", gender);
			if (json.has("verified")) {
				verified = json.getBoolean("verified");
			}
			if (json.has("following")) {
				following = json.getBoolean("following");
			}
		} catch (JSONException e) {
			throw new WeiboException(e);
		}
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getScreenName() {
		return screenName;
	}

	/** The avatar as a URL, or null when there is none or it is not a valid URL. */
	public URL getProfileImageURL() {
		// Both an empty value and text that new URL rejects give null, so callers test for null
		// only.
		if (profileImageUrl == null || profileImageUrl.equals("")) {
			return null;
		}
		try {
			return new URL(profileImageUrl);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public String getLocation() {
		return location;
	}

	public String getDescription() {
		return description;
	}

	/** "m" or "f". */
	public String getGender() {
		return gender;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}
}
