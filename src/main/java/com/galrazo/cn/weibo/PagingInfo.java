/*
 * Plain holder of paging state for a weibo list: page id, page size, a type from the TYPE_
 * constants, a timestamp, attached page data and a loading flag. No setter checks its input, so
 * any value, including a type outside 0 to 4, is stored as given.
 */
package com.galrazo.cn.weibo;

import com.galrazo.cn.model.Contact;

public class PagingInfo {

	public static final int TYPE_DEFAULT = 0;

	public static final int TYPE_ORIGINAL = 1;

	public static final int TYPE_FORWARD = 2;

	public static final int TYPE_COMMENT = 3;

	public static final int TYPE_FAVORITE = 4;

	private long pageId;

	/**
	 * Stays 1 when the no-argument constructor is used and setPageSize is never called.
	 */
	private int pageSize = 1;

	private int type = 0;

	private long timestamp;

	private Contact pageData;

	/**
	 * Changed only through setLoading; nothing in this class sets it on its own.
	 */
	private boolean loading = false;

	public PagingInfo() {

	}

	public PagingInfo(long pageId, int pageSize, int type, long timestamp) {
		setPageId(pageId);
		setPageSize(pageSize);
		setType(type);
		setTimestamp(timestamp);
	}

	public long getPageId() {
		return pageId;
	}

	public void setPageId(long pageId) {
		this.pageId = pageId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public Contact getPageData() {
		return pageData;
	}

	public void setPageData(Contact pageData) {
		this.pageData = pageData;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}
}
