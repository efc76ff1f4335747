/*
 * Orders ContactInfo entries alphabetically by the upper-cased pinyin of their titles; compare
 * casts both arguments and delegates to comparePinyin.
 */
package com.galrazo.cn.silentSlide.handle;

import com.galrazo.cn.database.ContactInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		ContactInfo user1 = (ContactInfo) o1;
		ContactInfo user2 = (ContactInfo) o2;
		return comparePinyin(user1, user2);
	}

	public int comparePinyin(ContactInfo user1, ContactInfo user2) {
		// Upper-casing both strings first makes lowercase and uppercase pinyin sort together.
		final String l1 = PinyinUtil.getPinyin(user1.getTitle()).toUpperCase();
		final String l2 = PinyinUtil.getPinyin(user2.getTitle()).toUpperCase();
		return l1.compareTo(l2);
	}
}
