package com.galrazo.cn.model;

import java.io.Serializable;

import com.galrazo.cn.model2.SnsBinding;

/**
 * A user's profile as UserDetailParser fills it, through generic slots: title is the display name,
 * url the username, icon the avatar, cover the description, label the brief description, note the
 * location, tag the gender ("m"/"f"), token the phone; width, height and duration are the post,
 * following and fan counts, maxCount the phone-verified flag, enabled whether the current user
 * follows them; the three bindings are the QQ, WeChat and Sina accounts.
 */
public class Settings2 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All fields start as null, 0 or false. No setter checks or replaces its argument.
	 */
	private String title;
	private String url;
	private String icon;
	private String cover;
	private String label;
	private String note;
	private String tag;
	private String token;
	/**
	 * width, height and duration hold the post, following and fan counts, not sizes or times.
	 */
	private int width;
	private int height;
	private int duration;
	private int maxCount;
	private int mode;
	private boolean enabled;
	/**
	 * A binding that was never set stays null, so each binding getter can return null.
	 */
	private SnsBinding qqBinding;
	private SnsBinding wxBinding;
	private SnsBinding xlBinding;

	public Settings2() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getMaxCount() {
		return maxCount;
	}

	/**
	 * maxCount holds the phone-verified flag in an int. Any int is kept here with no range check.
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * enabled holds whether the current user follows this profile's user.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public SnsBinding getQqBinding() {
		return qqBinding;
	}

	public void setQqBinding(SnsBinding qqBinding) {
		this.qqBinding = qqBinding;
	}

	public SnsBinding getWxBinding() {
		return wxBinding;
	}

	public void setWxBinding(SnsBinding wxBinding) {
		this.wxBinding = wxBinding;
	}

	public SnsBinding getXlBinding() {
		return xlBinding;
	}

	public void setXlBinding(SnsBinding xlBinding) {
		this.xlBinding = xlBinding;
	}
}
