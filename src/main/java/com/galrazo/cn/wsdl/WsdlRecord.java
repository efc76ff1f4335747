/*
 * Plain holder for one record's six text fields, each with a getter and setter; fields start null
 * and setters store values without checks, and WsdlContainer keeps these records in its list.
 */
package com.galrazo.cn.wsdl;

public class WsdlRecord {
	private String name;
	private String title;
	private String url;
	private String date;
	private String place;
	private String memo;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}

}
