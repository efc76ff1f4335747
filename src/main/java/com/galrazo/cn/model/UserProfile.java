package com.galrazo.cn.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import weibo4android.Status;

/**
 * A topic (or program) page: its guid, name, grade, picture, description, creation time, the
 * read, list, interaction, recommendation and collection counts, whether the user follows it
 * (payAttention 1), and the posts under it. The empty constructor gives an empty post list.
 */
public class UserProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	private long guid;
	private String topicName;
	private int topicGrade;
	private String pic;
	private String description;
	private long timeCreated;
	private long readCount;
	private long listCount;
	private long interactCount;
	private long recommendCount;
	private long collectCount;
	private int payAttention;
	/**
	 * Starts empty in every constructor. Only a non-null list passed to the full constructor
	 * replaces it.
	 */
	private List<Status> statuses = new ArrayList<Status>();

	public UserProfile() {
	}

	public UserProfile(long guid, String topicName, int topicGrade, String pic,
			String description, long timeCreated, long readCount, long listCount,
			long interactCount, long recommendCount, long collectCount, int payAttention) {
		this.guid = guid;
		this.topicName = topicName;
		this.topicGrade = topicGrade;
		this.pic = pic;
		this.description = description;
		this.timeCreated = timeCreated;
		this.readCount = readCount;
		this.listCount = listCount;
		this.interactCount = interactCount;
		this.recommendCount = recommendCount;
		this.collectCount = collectCount;
		this.payAttention = payAttention;
	}

	public UserProfile(long guid, String topicName, int topicGrade, String pic,
			String description, long timeCreated, long readCount, long listCount,
			long interactCount, long recommendCount, long collectCount, int payAttention,
			List<Status> statuses) {
		this(guid, topicName, topicGrade, pic, description, timeCreated, readCount, listCount,
				interactCount, recommendCount, collectCount, payAttention);
		// A null list keeps the empty default, so getStatuses() never returns null.
		if (statuses != null) {
			this.statuses = statuses;
		}
	}

	public long getGuid() {
		return guid;
	}

	public String getTopicName() {
		return topicName;
	}

	public int getTopicGrade() {
		return topicGrade;
	}

	public String getPic() {
		return pic;
	}

	public String getDescription() {
		return description;
	}

	public long getTimeCreated() {
		return timeCreated;
	}

	public long getReadCount() {
		return readCount;
	}

	public long getListCount() {
		return listCount;
	}

	public long getInteractCount() {
		return interactCount;
	}

	public long getRecommendCount() {
		return recommendCount;
	}

	public long getCollectCount() {
		return collectCount;
	}

	public int getPayAttention() {
		return payAttention;
	}

	public List<Status> getStatuses() {
		// Returns the held list itself, so changes a caller makes show in this profile.
		return statuses;
	}

	/*
	 * The topic page's header reads the topic under these names: its name, its description as
	 * the intro, its picture as the cover, whether the user follows it, and its counts as text.
	 */
	public String getName() {
		return topicName;
	}

	public String getBio() {
		return description;
	}

	public String getLocation() {
		// Under this name the header gets the topic's picture, not a place.
		return pic;
	}

	public int getRank() {
		// Gives payAttention, so 1 here means the user follows the topic.
		return payAttention;
	}

	/**
	 * Each count text pairs a header label with a differently named count: follows show
	 * collections, weibo shows the list count, favorites show recommendations, fans show
	 * interactions, visits show reads.
	 */
	public String getFollowCountText() {
		return String.valueOf(collectCount);
	}

	public String getWeiboCountText() {
		return String.valueOf(listCount);
	}

	public String getFavoriteCountText() {
		return String.valueOf(recommendCount);
	}

	public String getFansCountText() {
		return String.valueOf(interactCount);
	}

	public String getVisitCountText() {
		return String.valueOf(readCount);
	}
}
