/*
 * Mutable holder for a post's favorited flag, counters, image links and text. Six constructors
 * each fill one subset of fields, and whatever a constructor skips keeps its default of false, 0
 * or null. Callers must therefore know which overload built an object before trusting a count or
 * link.
 */
package com.galrazo.cn.model2;

public class PostInfo {
	
	/**
	 * Sets the repost and comment counts, but not likeCount or the image links.
	 */
	public PostInfo(boolean favorited, int repostCount, int commentCount, String text) {
		this.favorited = favorited;
		this.repostCount = repostCount;
		this.commentCount = commentCount;
		this.text = text;
	}
	
	/**
	 * Sets the image links but leaves every counter at 0.
	 */
	public PostInfo(boolean favorited, String imageUrl, String thumbnail, String text) {
		this.favorited = favorited;
		this.imageUrl = imageUrl;
		this.thumbnail = thumbnail;
		this.text = text;
	}
	
	public PostInfo(boolean favorited, String text) {
		this.favorited = favorited;
		this.text = text;
	}
	
	/**
	 * likeCount is the only counter set here; repostCount and commentCount stay 0.
	 */
	public PostInfo(boolean favorited, int likeCount, String text) {
		this.favorited = favorited;
		this.likeCount = likeCount;
		this.text = text;
	}
	
	public PostInfo(boolean favorited) {
		this.favorited = favorited;
	}
	
	/**
	 * Leaves text null and favorited false.
	 */
	public PostInfo() {
		
	}
	
	public boolean favorited = false;
	public int repostCount;
	public int commentCount;
	public String imageUrl;
	public String thumbnail;
	public String text;
	public int likeCount;

	/**
	 * @return the favorited
	 */
	public boolean getFavorited() {
		return favorited;
	}
	/**
	 * @param favorited the favorited to set
	 */
	public void setFavorited(boolean favorited) {
		this.favorited = favorited;
	}
	
	/**
	 * @return the repostCount
	 */
	public int getRepostCount() {
		return repostCount;
	}
	/**
	 * @param repostCount the repostCount to set
	 */
	public void setRepostCount(int repostCount) {
		this.repostCount = repostCount;
	}
	
	/**
	 * @return the commentCount
	 */
	public int getCommentCount() {
		return commentCount;
	}
	/**
	 * @param commentCount the commentCount to set
	 */
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * @return the likeCount
	 */
	public int getLikeCount() {
		return likeCount;
	}
	/**
	 * @param likeCount the likeCount to set
	 */
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	
}
