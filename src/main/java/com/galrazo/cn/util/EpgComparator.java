package com.galrazo.cn.util;

import java.util.Comparator;

import com.galrazo.cn.model.Group2;

/**
 * Puts EPGs in the order of their stations (the level that the fetch task gave each).
 */
public class EpgComparator implements Comparator<Group2> {

	@Override
	public int compare(Group2 first, Group2 second) {
		// Ascending level. Integer.compare avoids the overflow of subtracting levels.
		return Integer.compare(first.getLevel(), second.getLevel());
	}
}
