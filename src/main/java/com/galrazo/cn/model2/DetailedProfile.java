package com.galrazo.cn.model2;

/**
 * Profile record; counts default to 0 and verified to false when a shorter constructor is used.
 */
public class DetailedProfile {
	
	public DetailedProfile(boolean verified, int followers, int following, int weiboCount, int favoriteCount, String name, String location, String bio, String website) {
		this.verified = verified;
		this.followers = followers;
		this.following = following;
		this.weiboCount = weiboCount;
		this.favoriteCount = favoriteCount;
		this.name = name;
		this.location = location;
		this.bio = bio;
		this.website = website;
	}
	
	/**
	 * following, name, location and bio are not set here and keep their defaults.
	 */
	public DetailedProfile(boolean verified, int followers, int weiboCount, int favoriteCount, String website) {
		this.verified = verified;
		this.followers = followers;
		this.weiboCount = weiboCount;
		this.favoriteCount = favoriteCount;
		this.website = website;
	}
	
	/**
	 * Only verified and website are set; all counts stay 0.
	 */
	public DetailedProfile(boolean verified, String website) {
		this.verified = verified;
		this.website = website;
	}

	public DetailedProfile() {
		
	}
	public boolean verified = false;
	public int followers = 0;
	public int following = 0;
	public int weiboCount = 0;
	public int favoriteCount = 0;
	public String name;
	public String location;
	public String bio;
	public String website;

	/**
	 * @return the verified
	 */
	public boolean getVerified() {
		return verified;
	}
	/**
	 * @param verified the verified to set
	 */
	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	
	/**
	 * @return the followers
	 */
	public int getFollowers() {
		return followers;
	}
	/**
	 * @param followers the followers to set
	 */
	public void setFollowers(int followers) {
		this.followers = followers;
	}
	/**
	 * @return the following
	 */
	public int getFollowing() {
		return following;
	}
	/**
	 * @param following the following to set
	 */
	public void setFollowing(int following) {
		this.following = following;
	}
	/**
	 * @return the weiboCount
	 */
	public int getWeiboCount() {
		return weiboCount;
	}
	/**
	 * @param weiboCount the weiboCount to set
	 */
	public void setWeiboCount(int weiboCount) {
		this.weiboCount = weiboCount;
	}
	/**
	 * @return the favoriteCount
	 */
	public int getFavoriteCount() {
		return favoriteCount;
	}
	/**
	 * @param favoriteCount the favoriteCount to set
	 */
	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}
	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}
	/**
	 * @return the bio
	 */
	public String getBio() {
		return bio;
	}
	/**
	 * @param bio the bio to set
	 */
	public void setBio(String bio) {
		this.bio = bio;
	}
	/**
	 * @return the website
	 */
	public String getWebsite() {
		return website;
	}
	/**
	 * @param website the website to set
	 */
	public void setWebsite(String website) {
		this.website = website;
	}
	
	
}
