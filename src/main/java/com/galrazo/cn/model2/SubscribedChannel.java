/*
 * Stores a channel's identifiers, links, position, stream url, MediaItem list and display name.
 * The two full constructors and resolveDisplayName read the shared static MyApp.userStations and
 * MyApp.areaCode to choose displayName, so the result depends on that state at call time. The two
 * short constructors skip the lookup, leaving displayName null until resolveDisplayName runs.
 */
package com.galrazo.cn.model2;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable channel entry, with its MediaItem values.
 */
public class SubscribedChannel implements Serializable{
	
	private static final long VERSION = 1L;
	
	public String id;
	public String name;
	public String logo;
	public String url;
	public String type;
	public String displayName;
	public String iconUrl;
	public ArrayList<MediaItem> items;
	public String description;
	public SubscribedChannel(String id, String name, String logo, String url,
			String type, int channel, String iconUrl, int order, String streamUrl, ArrayList<MediaItem> items, String description) {
		this.id = id;
		this.name = name;
		this.logo = logo;
		this.url = url;
		this.type = type;
		// The key is areaCode's text followed by channel's digits, so areaCode 21 and channel 3
		// give "213", as do 2 and 13. The first station whose name matches becomes displayName.
		if (MyApp.userStations != null) {
			for (int i = 0; i < MyApp.userStations.size(); i++) {
				// Logs every station name beside the key on each pass, before comparing.
				Logger.debug(MyApp.userStations.get(i).getName() +"||"+ MyApp.areaCode + channel);
				if (MyApp.userStations.get(i).getName().equals(String.valueOf(MyApp.areaCode) + channel)) {
					displayName = MyApp.userStations.get(i).getName()+"";
					Logger.debug(MyApp.userStations.get(i).getName());
					break;
				}
			}
		} else {
			// With no station list, the fixed fallback label is used.
			displayName = "新媒体手机广播";
		}
		// Also covers a list with no matching station, where displayName was never assigned.
		if (displayName == null || displayName.equals("")) displayName = "新媒体手机广播";
		this.iconUrl = iconUrl;
		this.order = order;
		this.streamUrl = streamUrl;
		// The list reference is kept as passed, so later changes the caller makes to that list
		// show here.
		this.items = items;
		this.description = description;
	}
	
	public SubscribedChannel(String name, String logo, String url,
			String type, int channel, String iconUrl, int order, String streamUrl, ArrayList<MediaItem> items, String description) {
		// Same lookup as the constructor above, but id is left null.
		this.name = name;
		this.logo = logo;
		this.url = url;
		this.type = type;
		if (MyApp.userStations != null) {
			for (int i = 0; i < MyApp.userStations.size(); i++) {
				Logger.debug(MyApp.userStations.get(i).getName() +"||"+ MyApp.areaCode + channel);
				if (MyApp.userStations.get(i).getName().equals(String.valueOf(MyApp.areaCode) + channel)) {
					displayName = MyApp.userStations.get(i).getName()+"";
					Logger.debug(MyApp.userStations.get(i).getName());
					break;
				}
			}
		} else {
			displayName = "新媒体手机广播";
		}
		if (displayName == null || displayName.equals("")) displayName = "新媒体手机广播";
		this.iconUrl = iconUrl;
		this.order = order;
		this.streamUrl = streamUrl;
		this.items = items;
		this.description = description;
	}
	
	/**
	 * Skips the display-name lookup, so displayName stays null.
	 */
	public SubscribedChannel(String id, int order, String streamUrl) {
		this.id = id;
		this.order = order;
		this.streamUrl = streamUrl;
	}
	
	public SubscribedChannel(int order, String streamUrl) {
		this.order = order;
		this.streamUrl = streamUrl;
	}
	
	
	public String getId() {
		return this.id;
	}
	
	public void setId(String id) {
		this.id = id;
	} 
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getLogo() {
		return this.logo;
	}
	
	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	public String getUrl() {
		return this.url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getType() {
		return this.type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getDisplayName() {
		return this.displayName;
	}
	
	/**
	 * Compares each station's name with the key areaCode followed by channel, and on a match
	 * sets the bare channel number as displayName.
	 */
	public void resolveDisplayName(int channel) {
		if (MyApp.userStations != null) {
			for (int i = 0; i < MyApp.userStations.size(); i++) {
				if (MyApp.userStations.get(i).getName().equals(String.valueOf(MyApp.areaCode) + channel)) {
					// Unlike the constructors, a match stores the channel number alone, giving "3"
					// rather than "213".
					displayName = channel+"";
					break;
				}
			}
		} else {
			displayName = "新媒体手机广播";
		}
		// When no station matches, an existing non-empty displayName is kept; only a null or empty
		// one is replaced by the fallback.
		if (displayName == null || displayName.equals("")) displayName = "新媒体手机广播";
	}
	
	public int getOrder() {
		return this.order;
	}
	
	public void setOrder(int order) {
		this.order = order;
	}
	
	public String getStreamUrl() {
		return this.streamUrl;
	}
	
	public void setStreamUrl(String streamUrl) {
		this.streamUrl = streamUrl;
	}
	
	public ArrayList<MediaItem> getItems() {
		return this.items;
	}
	
	public void setItems(ArrayList<MediaItem> items) {
		this.items = items;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getIconUrl() {
		return this.iconUrl;
	}
	
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	/**
	 * order and streamUrl are set by every constructor.
	 */
	public int order;
	public String streamUrl;
}
