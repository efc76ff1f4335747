package com.galrazo.cn.util;

import java.util.Comparator;

import com.galrazo.cn.model.Profile;

/**
 * Puts frequencies in the order of the station bundle (the status that the fetch task gave each).
 */
public class FreqComparator implements Comparator<Profile> {

	@Override
	public int compare(Profile first, Profile second) {
		// Ascending status. Ties return 0, so a stable sort keeps their input order.
		return Integer.compare(first.getStatus(), second.getStatus());
	}
}
