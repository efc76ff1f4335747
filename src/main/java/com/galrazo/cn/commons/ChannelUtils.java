package com.galrazo.cn.commons;

import com.galrazo.cn.model.Info;
import com.galrazo.radio.MyApp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel (topic or program name) the user last picked to post about.
 */
public class ChannelUtils {

	private static String currentChannel;

	/** Remembers name as the current channel. */
	public static void setCurrentChannel(String name) {
		currentChannel = name;
	}

	/**
	 * The stations whose programme guide has a programme of that name: each station's name with
	 * its index in the station list, in the list's order.
	 */
	public static Map<String, Integer> getChannelUrls(String programName) {
		Map<String, Integer> channels = new LinkedHashMap<String, Integer>();
		if (programName == null || MyApp.userStations == null || MyApp.stationCategories == null) {
			return channels;
		}
		// Station i matches category i; the loop stops at the end of the shorter list.
		for (int i = 0; i < MyApp.userStations.size() && i < MyApp.stationCategories.size(); i++) {
			List<Info> programs = MyApp.stationCategories.get(i).getItems();
			if (programs == null) {
				continue;
			}
			for (Info program : programs) {
				if (programName.equals(program.getName())) {
					// Keyed by getPhone(). A later station with the same key replaces the index
					// but keeps the first position.
					channels.put(MyApp.userStations.get(i).getPhone(), i);
					// One matching programme per station is enough.
					break;
				}
			}
		}
		return channels;
	}
}
