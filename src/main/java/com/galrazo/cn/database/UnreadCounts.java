package com.galrazo.cn.database;

/**
 * Plain holder for unread counts. totalCount is passed in separately and is not computed from the
 * other counts, so callers must keep it consistent.
 */
public class UnreadCounts {
	private int mentionCount;

	private String label;

	private int commentCount;

	private int fansCount;
	
	private int totalCount;

	public UnreadCounts(int mentionCount, String label, int commentCount,
			int fansCount, int totalCount) {
		this.mentionCount = mentionCount;
		this.label = label;
		this.commentCount = commentCount;
		this.fansCount = fansCount;
		this.totalCount = totalCount;
	}

	public int getMentionCount() {
		return mentionCount;
	}

	public void setMentionCount(int mentionCount) {
		this.mentionCount = mentionCount;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

}
