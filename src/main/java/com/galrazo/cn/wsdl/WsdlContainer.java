/*
 * Holds an id, a list of WsdlRecord entries and a key taken from MyApp.getAreaCode() when the
 * container is created; setKey can replace that key later.
 */
package com.galrazo.cn.wsdl;

import com.galrazo.radio.MyApp;

import java.util.ArrayList;
import java.util.List;

public class WsdlContainer {
	private String id;
	private List<WsdlRecord> items = new ArrayList<WsdlRecord>();
	//用来表征所取的条目是从哪个区域来的
	private String key = MyApp.getAreaCode();
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	/**
	 * Returns the list itself, so callers' changes show up in the container.
	 */
	public List<WsdlRecord> getItems() {
		return items;
	}
	public void setItems(List<WsdlRecord> items) {
		this.items = items;
	}
}
