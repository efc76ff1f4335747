/*
 * Serializable record for one media entry: id, title, position in sequence, duration, url and
 * thumbnail, all public and mutable. Constructors without an id derive one from the clock, and
 * those without a sequence keep the default of 1.
 */
package com.galrazo.cn.model2;

import java.io.Serializable;

public class MediaItem implements Serializable {
	
	/**
	 * This is the only constructor that takes both an explicit id and a sequence.
	 */
	public MediaItem(String id, String title, int sequence, long duration, String url, String thumbnail) {
		this.id = id;
		this.title = title;
		this.sequence = sequence;
		this.duration = duration;
		this.url = url;
		this.thumbnail = thumbnail;
	}
	
	public MediaItem(String id, String title, long duration, String url, String thumbnail) {
		this.id = id;
		this.title = title;
		this.duration = duration;
		this.url = url;
		this.thumbnail = thumbnail;
	}
	
	public MediaItem(String title, long duration, String url, String thumbnail) {
		// The id is the current millisecond time as a decimal string, so two items built in the
		// same millisecond share an id.
		id = System.currentTimeMillis()+"";
		this.title = title;
		this.duration = duration;
		this.url = url;
		this.thumbnail = thumbnail;
	}
	
	public MediaItem(String title, int sequence, long duration, String url, String thumbnail) {
		id = System.currentTimeMillis()+"";
		this.title = title;
		this.sequence = sequence;
		this.duration = duration;
		this.url = url;
		this.thumbnail = thumbnail;
	}
	
	public String id;
	public String title;
	/**
	 * Stays at 1 for the constructors that take no sequence argument.
	 */
	public int sequence = 1;
	public long duration;
	public String url;
	public String thumbnail;
	public String getId() {
		return this.id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTitle() {
		return this.title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getSequence() {
		return this.sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public long getDuration() {
		return this.duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public String getUrl() {
		return this.url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getThumbnail() {
		return this.thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
}
