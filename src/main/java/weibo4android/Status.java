package weibo4android;

import java.io.Serializable;
import java.util.List;

import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.model.Notification2;
import com.galrazo.cn.model.StatusParser;
import com.galrazo.radio.ProgramItem2;

/**
 * One post (or comment) with its author, text, pictures, voice, counters and the post it
 * reposts. The app's own posts (weibo type 1) carry their author as a Notification2 owner, posts
 * of a linked account carry a User. The picture lists are ';'-joined URLs. The download flag and
 * progress belong to the voice file being fetched for playback.
 */
public class Status implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private int weibo_type;
	private Notification2 owner;
	private User user;
	private String text;
	private String source;
	private long time_created;
	private String audio;
	private String audiolen;
	private String thumbnail_pic;
	private String bmiddle_pic;
	private String original_pic;
	private String thumbnail_pics;
	private String bmiddle_pics;
	private String original_pics;
	private long reposts_count;
	private long comments_count;
	private long praise_count;
	private boolean top;
	private boolean replyComment;
	private boolean download;
	private int progress;
	private Status retweeted_status;
	private Status parent_status;

	public Status() {
	}

	/**
	 * A comment of the app's own weibo: its id, author, time and text.
	 */
	public Status(int id, Notification2 owner, String timeCreated, String text) {
		this.id = id;
		this.weibo_type = 1;
		this.owner = owner;
		this.time_created = CommonUtils.parseLongSafe(timeCreated).longValue();
		this.text = text;
	}

	/**
	 * A reposted post of the app's own weibo; the counters come as the server's strings.
	 */
	public Status(int id, Notification2 owner, String timeCreated, String text, String audio,
			String audiolen, String repostsCount, String commentsCount, String praiseCount) {
		// The first constructor sets weibo_type to 1 for every post built this way.
		this(id, owner, timeCreated, text);
		this.audio = audio;
		this.audiolen = audiolen;
		this.reposts_count = CommonUtils.parseLongSafe(repostsCount).longValue();
		this.comments_count = CommonUtils.parseLongSafe(commentsCount).longValue();
		this.praise_count = CommonUtils.parseLongSafe(praiseCount).longValue();
	}

	/**
	 * A post of the app's own weibo; topStatus "1" marks a post pinned to the top.
	 */
	public Status(int id, Notification2 owner, String timeCreated, String text, String audio,
			String audiolen, String repostsCount, String commentsCount, String topStatus,
			String praiseCount) {
		this(id, owner, timeCreated, text, audio, audiolen, repostsCount, commentsCount,
				praiseCount);
		// Any value other than "1", including null, leaves the post unpinned.
		this.top = "1".equals(topStatus);
	}

	/**
	 * A post as the local database stores it.
	 */
	public Status(long id, int weiboType, String text, String source, String thumbnailPic,
			String thumbnailPics, String bmiddlePic, String bmiddlePics, String originalPic,
			String originalPics, long repostsCount, long commentsCount, long timeCreated,
			long praiseCount, String audio, String audiolen) {
		// weibo_type comes from the stored row. owner, user, top and the reposted and parent posts
		// are left at their defaults.
		this.id = id;
		this.weibo_type = weiboType;
		this.text = text;
		this.source = source;
		this.thumbnail_pic = thumbnailPic;
		this.thumbnail_pics = thumbnailPics;
		this.bmiddle_pic = bmiddlePic;
		this.bmiddle_pics = bmiddlePics;
		this.original_pic = originalPic;
		this.original_pics = originalPics;
		this.reposts_count = repostsCount;
		this.comments_count = commentsCount;
		this.time_created = timeCreated;
		this.praise_count = praiseCount;
		this.audio = audio;
		this.audiolen = audiolen;
	}

	/**
	 * Builds one post from its JSON object (the shape StatusParser reads for an item of
	 * "result"), or from a whole reply envelope.
	 */
	public static Status constructStatus(String json) throws WeiboException {
		// Null or blank input throws. This method never returns null.
		if (json == null || json.trim().equals("")) {
			throw new WeiboException("no status");
		}
		String text = json.trim();
		// A bare post is wrapped as a reply envelope with status "0". For example, {"id":5}
		// becomes {"status":"0","result":{"id":5}}. Input that starts with {"status" after
		// trimming is passed as it is.
		if (!text.startsWith("{\"status\"")) {
			text = "{\"status\":\"0\",\"result\":" + text + "}";
		}
		Object parsed = StatusParser.parseStatuses(text, 0);
		// A non-list or empty parse throws rather than returning null.
		if (!(parsed instanceof List) || ((List<?>) parsed).isEmpty()) {
			throw new WeiboException("not a status: " + json);
		}
		// Only the first post is kept when the envelope holds several.
		return (Status) ((List<?>) parsed).get(0);
	}

	/**
	 * Sets the fields of a comment read back from the local database.
	 */
	public void setComment(long id, int weiboType, String text, String source, long timeCreated,
			int isReplyComment) {
		this.id = id;
		this.weibo_type = weiboType;
		this.text = text;
		this.source = source;
		this.time_created = timeCreated;
		// Only 1 marks a reply comment. Every other value, 0 included, means false.
		this.replyComment = isReplyComment == 1;
	}

	/**
	 * The voice of this post as the player identifies it on list page page.
	 */
	public ProgramItem2 getPlayVoice(int page) {
		// The player item is keyed by this post's own id and the list page.
		return new ProgramItem2(audio, id, page);
	}

	/**
	 * The voice of this reposted post, shown inside the post with id outerId on list page page.
	 */
	public ProgramItem2 getPlayVoiceForRetweeted(int page, long outerId) {
		// The reposted voice is keyed by the outer post's id, so it plays as part of that post's
		// row.
		return new ProgramItem2(audio, outerId, page);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getWeibo_type() {
		return weibo_type;
	}

	public Notification2 getOwner() {
		return owner;
	}

	public void setOwner(Notification2 owner) {
		this.owner = owner;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSource() {
		return source;
	}

	public long getTime_created() {
		return time_created;
	}

	public String getAudio() {
		return audio;
	}

	public String getAudiolen() {
		return audiolen;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getBmiddle_pic() {
		return bmiddle_pic;
	}

	public void setBmiddle_pic(String bmiddle_pic) {
		this.bmiddle_pic = bmiddle_pic;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public void setOriginal_pic(String original_pic) {
		this.original_pic = original_pic;
	}

	public String getThumbnail_pics() {
		return thumbnail_pics;
	}

	public void setThumbnail_pics(String thumbnail_pics) {
		this.thumbnail_pics = thumbnail_pics;
	}

	public String getBmiddle_pics() {
		return bmiddle_pics;
	}

	public void setBmiddle_pics(String bmiddle_pics) {
		this.bmiddle_pics = bmiddle_pics;
	}

	public String getOriginal_pics() {
		return original_pics;
	}

	public void setOriginal_pics(String original_pics) {
		this.original_pics = original_pics;
	}

	public long getReposts_count() {
		return reposts_count;
	}

	public long getComments_count() {
		return comments_count;
	}

	public long getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(long praise_count) {
		this.praise_count = praise_count;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public boolean isReplyComment() {
		return replyComment;
	}

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public Status getRetweeted_status() {
		return retweeted_status;
	}

	public void setRetweeted_status(Status retweeted_status) {
		this.retweeted_status = retweeted_status;
	}

	public Status getParent_status() {
		return parent_status;
	}

	public void setParent_status(Status parent_status) {
		this.parent_status = parent_status;
	}
}
