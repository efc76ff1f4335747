/*
 * Holds an id, a type code, a title, an integer duration and an enabled flag, set through either
 * of two constructors.
 */
package com.galrazo.cn.model2;

public class ProgramInfo {
	
	public ProgramInfo(int id, int type, String alias, int duration, boolean enabled) {
		this.id = id;
		this.type = type;
		// The alias parameter is stored as title; there is no separate alias field.
		title = alias;
		this.duration = duration;
		this.enabled = enabled;
	}
	
	/**
	 * Without an id argument, id stays at its default of 0.
	 */
	public ProgramInfo(int type, String alias, int duration, boolean enabled) {
		this.type = type;
		title = alias;
		this.duration = duration;
		this.enabled = enabled;
	}
	
	
	public int id = 0;
	public int type = 0;
	public String title;
	public int duration;
	public boolean enabled;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
}
