package com.galrazo.cn.commons;

/**
 * The channel (topic or program name) the user last picked to post about.
 */
public class ChannelUtils {

	private static String currentChannel;

	/** Remembers name as the current channel. */
	public static void setCurrentChannel(String name) {
		currentChannel = name;
	}
}
