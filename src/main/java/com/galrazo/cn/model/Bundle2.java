package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The station bundle of an area: its id (name), version (summary), logo (url), weibo name (icon),
 * weibo group id (code), its frequencies as fid/name pairs (pictures) and its client versions
 * (tags).
 */
public class Bundle2 {

	/**
	 * Fields start non-null, but neither the constructor nor the setters replace a null argument.
	 */
	private String name = "";
	private String summary = "";
	private String url = "";
	private String icon = "";
	private int code;
	private List<TextPair> pictures = new ArrayList<TextPair>();
	private List<ClientInfo> tags = new ArrayList<ClientInfo>();

	public Bundle2() {
	}

	public Bundle2(String name, String summary, String url, String icon, int code,
			List<TextPair> pictures, List<ClientInfo> tags) {
		this.name = name;
		this.summary = summary;
		this.url = url;
		this.icon = icon;
		this.code = code;
		// Lists are stored as given, so a null here replaces the empty default. A list changed
		// later by the caller changes here too.
		this.pictures = pictures;
		this.tags = tags;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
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

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<TextPair> getPictures() {
		return pictures;
	}

	public void setPictures(List<TextPair> pictures) {
		this.pictures = pictures;
	}

	public List<ClientInfo> getTags() {
		return tags;
	}

	public void setTags(List<ClientInfo> tags) {
		this.tags = tags;
	}
}
