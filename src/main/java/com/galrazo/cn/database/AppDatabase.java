/*
 * Keeps one writable SQLite handle, opened in the constructor, as the local store for contacts,
 * chat messages and their contents, social statuses and comments, topics, system notifications
 * with their option items, upload tasks with resources, subscriptions and greeting requests.
 * Insert methods turn arguments or model objects into ContentValues rows, and query methods
 * rebuild model objects by reading cursor columns by position, so they depend on each table's
 * column order. Some reads also write: message loads mark rows read while the chat screen is on
 * top, and isLinkmanTagged marks chats read. Rows are tied by stored ids: content.imid to IM.id,
 * optionnotify.nid to systemnotify.id, resource.taskid to task.id, and recvmessage maps message
 * ids to notification ids for later deletion.
 */
package com.galrazo.cn.database;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.model.Contact;
import com.galrazo.cn.model.Notification2;
import com.galrazo.cn.model.UserProfile;
import com.galrazo.cn.weibo.PagingInfo;
import com.galrazo.cn.weixin.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import weibo4android.Status;
import weibo4android.User;

/**
 * All methods share the single database field. Only the methods marked synchronized lock this
 * instance; the others use the same handle without taking that lock.
 */
public class AppDatabase {

	/**
	 * Linkman rows are scoped per login user: every linkman query and update here filters on
	 * loginuser, so the same contact can appear once per account.
	 */
	private static final String linkmanTable = "linkman";

	private static final String idColumn = "id";

	private static final String nameColumn = "name";

	private static final String userNameColumn = "username";

	private static final String loginUserColumn = "loginuser";

	private static final String urlColumn = "url";

	private static final String newWireColumn = "newwire";

	private static final String lateTimeColumn = "latetime";

	private static final String tagColumn = "tag";

	private static final String initialColumn = "initial";

	private static final String pinyinColumn = "pinyin";

	/**
	 * In the IM table, isread is stored as the text 'true' or 'false' (queries compare it with the
	 * literal 'false'), unlike systemnotify and helloman, which use 0 and 1.
	 */
	private static final String imTable = "IM";

	private static final String idColumn0 = "id";

	private static final String senderColumn = "sender";

	private static final String receiverColumn = "receiver";

	private static final String directionColumn = "direction";

	private static final String sUrlColumn = "surl";

	private static final String rUrlColumn = "rurl";

	private static final String createTimeColumn0 = "creattime";

	private static final String isReadColumn0 = "isread";

	private static final String sendTypeColumn = "sendtype";

	private static final String isPlayColumn = "isplay";

	private static final String messageIdColumn0 = "messageid";

	/**
	 * Content rows belong to an IM row through imid; deleteIm removes them, and the join queries
	 * attach them with "A.id=B.imid".
	 */
	private static final String contentTable = "content";

	private static final String imIdColumn = "imid";

	private static final String contentTypeColumn = "contenttype";

	private static final String textColumn0 = "text";

	private static final String linkColumn0 = "link";

	private static final String pathColumn = "path";

	private static final String formatColumn = "format";

	private static final String lengthColumn = "length";

	/**
	 * The same string "notify" names the table that holds per-user unread counters (insertNotify,
	 * updateMentionUnread, getNotifyCounts) and, through notifyColumn1, a column of the subscribe
	 * table.
	 */
	private static final String notifyColumn = "notify";

	/**
	 * These aliases hold the same strings as the base constants, so SQL that uses either name
	 * touches the same column.
	 */
	private static final String idColumn5 = idColumn;

	private static final String loginUserColumn4 = loginUserColumn;

	private static final String mentionUnreadColumn = "mentionmeunreadnum";

	private static final String commentUnreadColumn = "commentunreadnum";

	private static final String fansUnreadColumn = "fansunreadnum";

	/**
	 * 微博
	 */
	private static final String weiboTable = "weibo";

	/**
	 * A stored wid of -1 marks a status that arrived with id 0 (set in insertWeiboStatus);
	 * getWeiboStatuses skips such rows.
	 */
	private static final String widColumn = "wid";
	
	private static final String loginUserColumn1 = loginUserColumn;
	
	private static final String ownerPageColumn = "ownerpage";

	private static final String screenNameColumn = "screenname";

	/**
	 * The url column holds the Notification2 owner's url for weibo type 1, or the User's profile
	 * image URL otherwise, as chosen in insertWeiboStatus.
	 */
	private static final String originPageColumn = urlColumn;
	
	private static final String uidColumn = "uid";
	
	private static final String userNameColumn1 = userNameColumn;
	
	private static final String retweetedIdColumn = "retweetedid";
	
	private static final String weiboTypeColumn = "weibotype";
	
	private static final String textColumn1 = textColumn0;
	
	private static final String sourceColumn = "source";
	
	private static final String thumbnailPicColumn = "thumbnailpic";
	
	private static final String thumbnailPicsColumn = "thumbnailpics";
	
	private static final String bMiddlePicColumn = "bmiddlepic";
	
	private static final String bMiddlePicsColumn = "bmiddlepics";
	
	private static final String originalPicColumn = "originalpic";
	
	private static final String originalPicsColumn = "originalpics";
	
	private static final String repostsCountColumn = "repostscount";
	
	private static final String commentsCountColumn = "commentscount";
	
	private static final String praiseCountColumn = "praisecount";
	
	private static final String createdTimeColumn = "createdtime";
	
	private static final String audioColumn = "audio";
	
	private static final String audioLenColumn = "audiolen";
	
	/**
	 * Set to 1 on the copy of a retweeted status saved by saveStatus, and 0 on ordinary rows;
	 * getWeiboStatuses lists only 0 rows, and getRetweetedStatus reads only 1 rows.
	 */
	private static final String isRetweetedColumn = "isretweeted";
	
	private static final String verifiedColumn = "verified";
	
	private static final String followingColumn = "following";
	
	/**
	 * Stored as 1 or 0; getWeiboStatuses orders by it descending so rows with istop = 1 come
	 * first.
	 */
	private static final String isTopColumn = "istop";
	
	private static final String identityColumn = "identity";
	
	/**
	 * 评论
	 */
	private static final String commentTable = "comment";

	/**
	 * Comment rows are scoped only by loginuser: getComments and deleteComments filter on it and
	 * nothing else.
	 */
	private static final String cidColumn = "cid";
	
	private static final String uidColumn1 = uidColumn;
	
	private static final String userNameColumn2 = userNameColumn;
	
	private static final String parentIdColumn = "parentid";
	
	private static final String loginUserColumn2 = loginUserColumn;
	
	private static final String screenNameColumn1 = screenNameColumn;
	
	private static final String urlColumn1 = urlColumn;
	
	private static final String weiboTypeColumn1 = weiboTypeColumn;
	
	private static final String textColumn2 = textColumn0;
	
	private static final String sourceColumn2 = sourceColumn;
	
	private static final String createdTimeColumn0 = createdTimeColumn;
	
	private static final String replyTextColumn = "replytext";
	
	private static final String isReplyCommentColumn = "isreplycomment";
	
	private static final String verifiedColumn1 = verifiedColumn;
	
	private static final String followingColumn1 = followingColumn;
	
	private static final String identityColumn1 = identityColumn;

	/**
	 * Holds one lastelggid per (loginuser, ownerpage) pair; saveUsefulWeiboId updates the pair if
	 * it exists and inserts it otherwise.
	 */
	private static final String usefulWeiboIdTable = "usefulweiboid";

	private static final String lastElggIdColumn = "lastelggid";

	private static final String loginUserColumn5 = loginUserColumn;

	private static final String ownerPageColumn1 = ownerPageColumn;

	/**
	 * System notification rows; the autoincremented id column is what optionnotify.nid points to,
	 * while notifyid carries the notification's own id.
	 */
	private static final String systemNotifyTable = "systemnotify";

	private static final String idColumn3 = "id";

	private static final String notifyIdColumn = "notifyid";

	private static final String typeColumn = "type";

	private static final String createdTimeColumn2 = "createdtime";

	private static final String notifyRatingColumn = "notifyrating";

	private static final String loginUserColumn3 = loginUserColumn;

	private static final String isReadColumn1 = isReadColumn0;

	/**
	 * Group type number; the getUnreadNotifyCountTypeN and markNotifyTypeNRead methods use the
	 * values 4, 5 and 6.
	 */
	private static final String gTypeColumn = "gtype";

	/**
	 * A receivername of 'ALL' makes a row count for every receiver in the per-type counts, marks
	 * and lists below.
	 */
	private static final String receiverNameColumn = "receivername";

	private static final String senderNameColumn = "sendername";

	/**
	 * Option items of a system notification; nid holds the row id returned when the parent
	 * systemnotify row was inserted.
	 */
	private static final String optionNotifyTable = "optionnotify";

	private static final String idColumn2 = idColumn;

	private static final String nidColumn = "nid";

	private static final String authorColumn = "author";

	private static final String titleColumn1 = "title";

	/**
	 * 摘要
	 */
	private static final String abstractColumn1 = "abstract";

	/**
	 * 文字正文
	 */
	private static final String textColumn3 = "text";
	
	/**
	 * 图片URL
	 */
	private static final String picUrlColumn2 = "picurl";

	/**
	 * 描述
	 */
	private static final String descriptionColumn3 = "description";

	/**
	 * 正文URL链接
	 */
	private static final String linkColumn2 = "link";

	/**
	 * Task ids are strings supplied by the caller, not generated; resource rows link to them
	 * through taskid.
	 */
	private static final String taskTable = "task";

	private static final String idColumn4 = "id";

	private static final String taskStatusColumn = "taskstatus";

	private static final String titleColumn2 = "title";

	private static final String textColumn4 = "text";

	private static final String nameColumn2 = nameColumn;

	private static final String telColumn = "tel";

	private static final String addrColumn = "addr";

	private static final String createTimeColumn1 = "createtime";

	private static final String uploadProgressColumn = "uploadprogress";

	/**
	 * Resource rows join to task through taskid; updateResource finds a row by the pair (rid,
	 * taskid).
	 */
	private static final String resourceTable = "resource";

	private static final String ridColumn = "rid";

	private static final String taskIdColumn = "taskid";

	private static final String fileNameColumn = "filename";

	private static final String resourceTypeColumn = "resourcetype";

	private static final String contentLengthColumn = "contentlength";

	private static final String statusColumn = "status";

	private static final String uploadPositionColumn = "uploadposition";

	private static final String pathColumn1 = pathColumn;

	private static final String urlColumn2 = urlColumn;

	private static final String origIdColumn1 = "origid";

	/**
	 * Subscribe rows are addressed by their integer id in deleteSubscribe and updateSubscribe, and
	 * by cid plus notify in getSubscribesByCid.
	 */
	private static final String subscribeTable = "subscribe";

	private static final String idColumn1 = "id";

	private static final String cidColumn1 = "cid";

	private static final String channelColumn = "channel";

	private static final String programColumn = "program";

	private static final String timeColumn = "time";

	private static final String hostColumn = "host";

	private static final String sTimeColumn = "stime";

	private static final String sTypeColumn = "stype";

	private static final String notifyColumn1 = notifyColumn;

	private static final String picUrlColumn1 = "picurl";

	/**
	 * Maps a pushed message id to the systemnotify id and optionnotify nid created for it, so
	 * deleteNotifyByMessageId can find and remove both.
	 */
	private static final String recvMessageTable = "recvmessage";

	private static final String idColumn6 = "id";

	private static final String sysNotifyIdColumn = "sysnotifyid";

	private static final String nidColumn1 = nidColumn;

	private static final String messageIdColumn1 = messageIdColumn0;

	/**
	 * Greeting requests per login user; a repeated (loginuser, name) pair resets the read and
	 * click flags instead of adding a row.
	 */
	private static final String helloManTable = "helloman";

	private static final String idColumn7 = idColumn;

	private static final String nameColumn1 = nameColumn;

	private static final String userNameColumn3 = userNameColumn;

	private static final String loginUserColumn6 = loginUserColumn;

	private static final String urlColumn3 = urlColumn;

	private static final String sexColumn = "sex";

	/**
	 * This string and descriptionColumn2 are the exact column names used in SQL; changing the
	 * spelling changes which column the statements address.
	 */
	private static final String descriptionColumn = "descrition";

	private static final String addressColumn = "address";

	private static final String distanceColumn = "distance";

	private static final String applyMessageColumn = "applyMessage";

	private static final String isReadColumn2 = "isread";

	private static final String isClickColumn = "isclick";

	//话题
	private static final String topicTable = "topic";
	/**
	 * Topic rows are found by topic_name plus group_guid; payattention is the only column changed
	 * after insert.
	 */
	private static final String idColumn8 = idColumn;
	private static final String groupGuidColumn = "group_guid";
	private static final String guidColumn = "guid";
	private static final String topicNameColumn = "topic_name";
	private static final String topicGradeColumn = "topic_grade";
	private static final String picColumn = "pic";
	private static final String descriptionColumn2 = "descrption";
	private static final String timeCreatedColumn = "time_created";
	private static final String readCountColumn = "read_count";
	private static final String listCountColumn = "list_count";
	private static final String interactCountColumn = "interact_count";
	private static final String recommendCountColumn = "recommend_count";
	private static final String collectCountColumn = "collect_count";
	private static final String payAttentionColumn = "payattention";
	private static final String loginUserColumn7 = loginUserColumn;

	/**
	 * Used only by isChatActivityOnTop to reach the ActivityManager; when null, that check returns
	 * false.
	 */
	private Context context;
	private DatabaseHelper databaseHelper;
	/**
	 * Opened once in the constructor and used by every method; nothing here reopens it after
	 * closeDatabase.
	 */
	private SQLiteDatabase database;
	
	/**
	 * Opens the database right away, so construction itself can throw SQLException if
	 * getWritableDatabase fails.
	 */
	public AppDatabase(Context context) {
		this.context = context;
		databaseHelper = new DatabaseHelper(context);
		database = openDatabase();
	}

	/**
	 * Returns the helper's writable database; the constructor stores the result in database, and
	 * later calls return a handle without updating that field.
	 */
	public synchronized SQLiteDatabase openDatabase() throws SQLException {
		return databaseHelper.getWritableDatabase();
	}

	/**
	 * Closes through the helper; the database field keeps its old reference, so later calls on
	 * this instance use a closed handle.
	 */
	public synchronized void closeDatabase() {
		databaseHelper.close();
	}

	/**
	 * Returns the new row id, or -1 if SQLite rejects the insert; no duplicate check is made, so
	 * repeated calls add repeated rows.
	 */
	public synchronized long insertLinkman(String name, String userName,
			String loginUser, String url, String newWire, long lateTime,
			int tag, String initial, String pinyin) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(nameColumn, name);
		initialValues.put(userNameColumn, userName);
		initialValues.put(loginUserColumn, loginUser);
		initialValues.put(urlColumn, url);
		initialValues.put(newWireColumn, newWire);
		initialValues.put(lateTimeColumn, lateTime);
		initialValues.put(tagColumn, tag);
		initialValues.put(initialColumn, initial);
		initialValues.put(pinyinColumn, pinyin);
		return database.insert(linkmanTable, null, initialValues);
	}

	/**
	 * createTime is stored in the creattime column, which hasIm and getImIdByCreateTime later
	 * match exactly, and isRead should be the text 'true' or 'false' for the unread queries to see
	 * it.
	 */
	public synchronized long insertIm(String sender, String receiver,
			int direction, String surl, String rurl, long createTime,
			String isRead, int sendType, int isPlay, String messageId) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(senderColumn, sender);
		initialValues.put(receiverColumn, receiver);
		initialValues.put(directionColumn, direction);
		initialValues.put(sUrlColumn, surl);
		initialValues.put(rUrlColumn, rurl);
		initialValues.put(createTimeColumn0, createTime);
		initialValues.put(isReadColumn0, isRead);
		initialValues.put(sendTypeColumn, sendType);
		initialValues.put(isPlayColumn, isPlay);
		initialValues.put(messageIdColumn0, messageId);
		return database.insert(imTable, null, initialValues);
	}

	/**
	 * imId must be the IM row id this content belongs to; insertImWithContents passes the id
	 * returned by insertIm.
	 */
	public synchronized long insertContent(int imId, int contentType,
			String text, String link, String path, String format, long length) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(imIdColumn, imId);
		initialValues.put(contentTypeColumn, contentType);
		initialValues.put(textColumn0, text);
		initialValues.put(linkColumn0, link);
		initialValues.put(pathColumn, path);
		initialValues.put(formatColumn, format);
		initialValues.put(lengthColumn, length);
		return database.insert(contentTable, null, initialValues);
	}

	/**
	 * Adds the unread-counter row for one login user to the "notify" table; the updateXxxUnread
	 * methods change it later by loginuser.
	 */
	public synchronized long insertNotify(String loginUser, int mentionUnread,
			int commentUnread, int fansUnread) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(loginUserColumn, loginUser);
		initialValues.put(mentionUnreadColumn, mentionUnread);
		initialValues.put(commentUnreadColumn, commentUnread);
		initialValues.put(fansUnreadColumn, fansUnread);
		return database.insert(notifyColumn, null, initialValues);
	}
	
	/**
	 * Writes every argument into one weibo row, including praiseCount (put after istop);
	 * insertWeiboStatus is the usual caller and prepares wid, retweetedId and the 0/1 flags.
	 */
	public synchronized long insertWeibo(long wid, String loginUser, 
			String ownerPage, String screenName, String originPage, long uid,
			String userName, long retweetedId, int weiboType, String text,
			String source, String thumbPic,
			String thumbPics, String middlePic, String middlePics,
			String originPic, String originPics, long repostsCount, 
			long commentsCount, long praiseCount, long createdTime, String audio,
			String audioLen, int isRetweeted, int verified, int following, int istop, int identity) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(widColumn, wid);
		initialValues.put(loginUserColumn1, loginUser);
		initialValues.put(ownerPageColumn, ownerPage);
		initialValues.put(screenNameColumn, screenName);
		initialValues.put(urlColumn, originPage);
		initialValues.put(uidColumn, uid);
		initialValues.put(userNameColumn1, userName);
		initialValues.put(retweetedIdColumn, retweetedId);
		initialValues.put(weiboTypeColumn, weiboType);
		initialValues.put(textColumn1, text);
		initialValues.put(sourceColumn, source);
		initialValues.put(thumbnailPicColumn, thumbPic);
		initialValues.put(thumbnailPicsColumn, thumbPics);
		initialValues.put(bMiddlePicColumn, middlePic);
		initialValues.put(bMiddlePicsColumn, middlePics);
		initialValues.put(originalPicColumn, originPic);
		initialValues.put(originalPicsColumn, originPics);
		initialValues.put(repostsCountColumn, repostsCount);
		initialValues.put(commentsCountColumn, commentsCount);
		initialValues.put(createdTimeColumn, createdTime);
		initialValues.put(audioColumn, audio);
		initialValues.put(audioLenColumn, audioLen);
		initialValues.put(isRetweetedColumn, isRetweeted);
		initialValues.put(verifiedColumn, verified);
		initialValues.put(followingColumn, following);
		initialValues.put(isTopColumn, istop);
		initialValues.put(praiseCountColumn, praiseCount);
		initialValues.put(identityColumn, identity);
		return database.insert(weiboTable, null, initialValues);
	}

	/**
	 * Returns the new row id or -1; the caller chooses groupGuid, which getTopic and deleteTopic
	 * use together with the topic name.
	 */
	public synchronized long insertTopic(long groupGuid, long guid, String topicName, 
			int topicGrade, String pic,
			String description, long timeCreated, long readCount, long listCount,
			long interactCount, long recommendCount, long collectCount, int payAttention, String loginUser) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(groupGuidColumn, groupGuid);
		initialValues.put(guidColumn, guid);
		initialValues.put(topicNameColumn, topicName);
		initialValues.put(topicGradeColumn, topicGrade);
		initialValues.put(picColumn, pic);
		initialValues.put(descriptionColumn2, description);
		initialValues.put(timeCreatedColumn, timeCreated);
		initialValues.put(readCountColumn, readCount);
		initialValues.put(listCountColumn, listCount);
		initialValues.put(interactCountColumn, interactCount);
		initialValues.put(recommendCountColumn, recommendCount);
		initialValues.put(collectCountColumn, collectCount);
		initialValues.put(payAttentionColumn, payAttention);
		initialValues.put(loginUserColumn, loginUser);
		return database.insert(topicTable, null, initialValues);
	}
	
	/**
	 * replyText is the parent status text, so getComments can rebuild the parent without another
	 * lookup.
	 */
	public synchronized long insertComment(long cid, long uid, String userName,
			long parentId, String loginUser, String screenName, String url, int weiboType,
			String text, String source, long createdTime, String replyText, int isReplyComment,
			int verified, int following, int identity) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(cidColumn, cid);
		initialValues.put(uidColumn1, uid);
		initialValues.put(userNameColumn2, userName);
		initialValues.put(parentIdColumn, parentId);
		initialValues.put(loginUserColumn2, loginUser);
		initialValues.put(screenNameColumn1, screenName);
		initialValues.put(urlColumn1, url);
		initialValues.put(weiboTypeColumn1, weiboType);
		initialValues.put(textColumn2, text);
		initialValues.put(sourceColumn2, source);
		initialValues.put(createdTimeColumn0, createdTime);
		initialValues.put(replyTextColumn, replyText);
		initialValues.put(isReplyCommentColumn, isReplyComment);
		initialValues.put(verifiedColumn1, verified);
		initialValues.put(followingColumn1, following);
		initialValues.put(identityColumn1, identity);
		return database.insert(commentTable, null, initialValues);
	}

	/**
	 * id is the caller's string key; getTasks later groups joined rows by it.
	 */
	public synchronized long insertTask(String id, int taskStatus,
			String title, String text2, String name, String tel, String addr,
			long createTime, int uploadProgress) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(idColumn4, id);
		initialValues.put(taskStatusColumn, taskStatus);
		initialValues.put(titleColumn2, title);
		initialValues.put(textColumn4, text2);
		initialValues.put(nameColumn2, name);
		initialValues.put(telColumn, tel);
		initialValues.put(addrColumn, addr);
		initialValues.put(createTimeColumn1, createTime);
		initialValues.put(uploadProgressColumn, uploadProgress);
		return database.insert(taskTable, null, initialValues);
	}

	/**
	 * Resource rows are later updated by the pair (rid, taskId), so the pair should be unique for
	 * updateResource to touch only one row.
	 */
	public synchronized long insertResource(String rid, String taskId,
			String filename, int resourceType, long contentLength, int status,
			long uploadPosition, String path, String url, String origId) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(ridColumn, rid);
		initialValues.put(taskIdColumn, taskId);
		initialValues.put(fileNameColumn, filename);
		initialValues.put(resourceTypeColumn, resourceType);
		initialValues.put(contentLengthColumn, contentLength);
		initialValues.put(statusColumn, status);
		initialValues.put(uploadPositionColumn, uploadPosition);
		initialValues.put(pathColumn1, path);
		initialValues.put(urlColumn2, url);
		initialValues.put(origIdColumn1, origId);
		return database.insert(resourceTable, null, initialValues);
	}

	/**
	 * Not synchronized, unlike most other inserts; returns the row id that saveSystemNotify then
	 * uses as nid for the option rows.
	 */
	public long insertSystemNotify(long notifyId, int type, long createdTime,
			int notifyRating, String loginUser, int isRead) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(notifyIdColumn, notifyId);
		initialValues.put(typeColumn, type);
		initialValues.put(createdTimeColumn2, createdTime);
		initialValues.put(notifyRatingColumn, notifyRating);
		initialValues.put(loginUserColumn3, loginUser);
		initialValues.put(isReadColumn1, isRead);
		return database.insert(systemNotifyTable, null, initialValues);
	}

	/**
	 * Same as insertSystemNotify plus the gtype, receivername and sendername columns that the
	 * per-type unread counts and reads filter on.
	 */
	public long insertGroupSystemNotify(long notifyId, int type,
			long createdTime, int notifyRating, String loginUser, int isRead,
			int groupType, String receiverName, String senderName) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(notifyIdColumn, notifyId);
		initialValues.put(typeColumn, type);
		initialValues.put(createdTimeColumn2, createdTime);
		initialValues.put(notifyRatingColumn, notifyRating);
		initialValues.put(loginUserColumn3, loginUser);
		initialValues.put(isReadColumn1, isRead);
		initialValues.put(gTypeColumn, groupType);
		initialValues.put(receiverNameColumn, receiverName);
		initialValues.put(senderNameColumn, senderName);
		return database.insert(systemNotifyTable, null, initialValues);
	}

	/**
	 * Returns the new row id or -1; sTime, sType and notify are the fields updateSubscribe can
	 * change later.
	 */
	public long insertSubscribe(String cid, String channel, String program,
			String time, String host, String sTime, int sType, int notify,
			String picUrl) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(cidColumn1, cid);
		initialValues.put(channelColumn, channel);
		initialValues.put(programColumn, program);
		initialValues.put(timeColumn, time);
		initialValues.put(hostColumn, host);
		initialValues.put(sTimeColumn, sTime);
		initialValues.put(sTypeColumn, sType);
		initialValues.put(notifyColumn1, notify);
		initialValues.put(picUrlColumn1, picUrl);
		return database.insert(subscribeTable, null, initialValues);
	}

	/**
	 * nid should be the systemnotify row id, since getSystemNotifies loads items with nid = that
	 * id.
	 */
	public long insertOptionNotify(long nid, String author, String title,
			String abstracts, String text2, String url, String description,
			String link) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(nidColumn, nid);
		initialValues.put(authorColumn, author);
		initialValues.put(titleColumn1, title);
		initialValues.put(abstractColumn1, abstracts);
		initialValues.put(textColumn3, text2);
		initialValues.put(picUrlColumn2, url);
		initialValues.put(descriptionColumn3, description);
		initialValues.put(linkColumn2, link);
		return database.insert(optionNotifyTable, null, initialValues);
	}

	/**
	 * The id is concatenated into the SQL and only loginUser is bound; returns true when at least
	 * one row was removed.
	 */
	public boolean deleteLinkman(String loginUser, int id) {
		String where = loginUserColumn + "= ? AND "
				+ idColumn + "=" + id;
		return database.delete(linkmanTable, where, new String[] { loginUser }) > 0;
	}

	/** Whether the user has linkman rows with the given tag (rows not seen in the last import). */
	public boolean markLinkmansRead(String loginUser, int tag) {
		// Reads only the tag column and closes the cursor; e.g. tag 1 is bound as the string "1"
		// and compared with the stored tag.
		Cursor cursor = database.query(linkmanTable, new String[] { tagColumn }, loginUserColumn
				+ "= ? AND " + tagColumn + "= ?", new String[] { loginUser, tag + "" }, null, null, null);
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}

	/**
	 * Removes every linkman of this login user with the given tag; true if any row went.
	 */
	public boolean deleteLinkmanByTag(String loginUser, int tag) {
		String where = loginUserColumn + "= ? AND "
				+ tagColumn + "=" + tag;
		return database.delete(linkmanTable, where, new String[] { loginUser }) > 0;
	}

	/**
	 * Deletes the message's content rows first and then the IM row, so no content keeps an imid
	 * that points at a missing message.
	 */
	public boolean deleteIm(long id) {
		deleteContentByImId(id);
		String where = idColumn0 + "=" + id;
		return database.delete(imTable, where, null) > 0;
	}

	public boolean deleteContentByImId(long imId) {
		String where = imIdColumn + "=" + imId;
		return database.delete(contentTable, where, null) > 0;
	}

	/**
	 * Deletes from the per-user unread-counter table by its row id.
	 */
	public boolean deleteNotify(int id) {
		String where = idColumn + "=" + id;
		return database.delete(notifyColumn, where, null) > 0;
	}
	
	/**
	 * Clears every cached status for one (loginUser, ownerPage) pair, retweet copies included.
	 */
	public boolean deleteWeibo(String loginUser, String ownerPage) {
		String where = loginUserColumn + "= ? AND "
				+ ownerPageColumn + "= ?";
		return database.delete(weiboTable, where, new String[] { loginUser, ownerPage }) > 0;
	}

	/**
	 * Deletes by topic name and group guid across all login users, because loginuser is not in the
	 * where clause.
	 */
	public boolean deleteTopic(String topicName, long groupGuid) {
		String where = topicNameColumn + "= ? AND "
				+ groupGuidColumn + "= " + groupGuid;
		return database.delete(topicTable, where, new String[] { topicName }) > 0;
	}

	/**
	 * Removes every cached comment of this login user.
	 */
	public boolean deleteComments(String loginUser) {
		String where = loginUserColumn + "= ?";
		return database.delete(commentTable, where, new String[] { loginUser }) > 0;
	}

	/**
	 * Matches notifyid, not the row id; deleteNotifyByMessageId passes the value stored in
	 * recvmessage.sysnotifyid.
	 */
	public boolean deleteSystemNotify(int id) {
		String where = notifyIdColumn + "=" + id;
		return database.delete(systemNotifyTable, where, null) > 0;
	}

	/**
	 * Drops the saved lastelggid for this pair, so getUsefulWeiboId falls back to 0.
	 */
	public boolean deleteUsefulWeiboId(String loginUser, String onwerPage) {
		String where = loginUserColumn + " = ? AND "
				+ ownerPageColumn + " = ?";
		return database.delete(usefulWeiboIdTable, where, new String[] { loginUser, onwerPage }) > 0;
	}

	/**
	 * Deletes by the subscribe table's integer id.
	 */
	public boolean deleteSubscribe(int id) {
		String where = idColumn + "=" + id;
		return database.delete(subscribeTable, where, null) > 0;
	}

	/**
	 * Finds the contact by display name rather than by username, and changes only its url and tag.
	 */
	public boolean updateLinkman(String name, String loginUser, String url,
			int tag) {
		ContentValues insertValues = new ContentValues();
		insertValues.put(urlColumn, url);
		insertValues.put(tagColumn, tag);
		String[] args = new String[] { loginUser, name };
		return database.update(linkmanTable, insertValues, loginUserColumn
				+ "= ?" + " AND " + nameColumn + "= ?", args) > 0;
	}

	/**
	 * Sets latetime for the contact matched by username; getLinkmansPaged orders by this value and
	 * stops at the first 0.
	 */
	public boolean updateLinkmanLateTime(String userName, String loginUser,
			long lateTime) {
		ContentValues insertValues = new ContentValues();
		insertValues.put(lateTimeColumn, lateTime);
		String[] args = new String[] { loginUser, userName };
		return database.update(linkmanTable, insertValues, loginUserColumn
				+ "= ?" + " AND " + userNameColumn + "= ?", args) > 0;
	}

	/**
	 * Moves every contact of this user from tagOld to tagNew in one update; e.g. tagOld 1 to
	 * tagNew 0 affects all rows tagged 1.
	 */
	public boolean updateLinkmanTag(String loginUser, int tagOld, int tagNew) {
		ContentValues insertValues = new ContentValues();
		insertValues.put(tagColumn, tagNew);
		String[] args = new String[] { loginUser, tagOld + "" };
		return database.update(linkmanTable, insertValues, loginUserColumn
				+ "= ?" + " AND " + tagColumn + "= ?", args) > 0;
	}

	/**
	 * Rewrites the listed columns of the row with this id; createTime is passed as a String here,
	 * while insertIm stores a long.
	 */
	public boolean updateIm(int id, String sender, String receiver,
			int direction, String surl, String rurl, String createTime,
			String isRead) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(idColumn0, id);
		initialValues.put(senderColumn, sender);
		initialValues.put(receiverColumn, receiver);
		initialValues.put(directionColumn, direction);
		initialValues.put(sUrlColumn, surl);
		initialValues.put(rUrlColumn, rurl);
		initialValues.put(createTimeColumn0, createTime);
		initialValues.put(isReadColumn0, isRead);
		return database.update(imTable, initialValues, idColumn0 + "=" + id,
				null) > 0;
	}

	/**
	 * Updates the counter row of this login user; returns false when no such row exists yet, as
	 * insertNotify creates it.
	 */
	public boolean updateMentionUnread(String loginUser, int unreadCount) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(mentionUnreadColumn, unreadCount);
		return database.update(notifyColumn, initialValues, loginUserColumn
				+ "= ?", new String[] { loginUser }) > 0;
	}

	public boolean updateCommentUnread(String loginUser, int unreadCount) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(commentUnreadColumn, unreadCount);
		return database.update(notifyColumn, initialValues, loginUserColumn
				+ "= ?", new String[] { loginUser }) > 0;
	}

	public boolean updateFansUnread(String loginUser, int unreadCount) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(fansUnreadColumn, unreadCount);
		return database.update(notifyColumn, initialValues, loginUserColumn
				+ "= ?", new String[] { loginUser }) > 0;
	}

	// 将所有 sendtype 为 2 的消息改为给定的发送状态
	public boolean resetSendType(int sendType) {
		// Returns true when any IM row changed.
		ContentValues initialValues = new ContentValues();
		initialValues.put(sendTypeColumn, sendType);
		return database.update(imTable, initialValues, sendTypeColumn + "="
				+ 2, null) > 0;
	}

	/**
	 * Sets the sendtype of one message by row id.
	 */
	public boolean updateSendType(long id, int sendType) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(sendTypeColumn, sendType);
		return database.update(imTable, initialValues, idColumn0 + "=" + id,
				null) > 0;
	}

	/**
	 * isRead should be the text 'true' or 'false', matching how the unread queries compare it.
	 */
	public boolean updateImRead(long id, String isRead) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(isReadColumn0, isRead);
		return database.update(imTable, initialValues, idColumn0 + "=" + id,
				null) > 0;
	}

	/**
	 * Sets the isplay flag of one message by row id.
	 */
	public boolean updateImPlay(long id, int isPlay) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(isPlayColumn, isPlay);
		return database.update(imTable, initialValues, idColumn0 + "=" + id,
				null) > 0;
	}

	/**
	 * Only incoming messages (direction 1) from userName to MyApp.userId that are still 'false'
	 * change; the receiver comes from MyApp.userId, not from an argument.
	 */
	public boolean markImsRead(String userName, String isRead) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(isReadColumn0, isRead);
		String where = directionColumn + " = " + 1
				+ " AND " + receiverColumn + " = ? AND "
				+ senderColumn + "= ?" + " AND "
				+ isReadColumn0 + "= 'false'";
		return database.update(imTable, initialValues, where, new String[] { MyApp.userId, userName }) > 0;
	}

	/**
	 * Updates the link of the content rows that have this imid and content type.
	 */
	public boolean updateContentLink(int imId, int contentType, String url) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(linkColumn0, url);
		return database.update(contentTable, initialValues, imIdColumn + "="
				+ imId + " AND " + contentTypeColumn + "=" + contentType, null) > 0;
	}

	/**
	 * Flags this login user's unread system notifications (isread = 0) as read, selected by
	 * loginuser rather than receivername.
	 */
	public boolean markSystemNotifyRead(String loginUser) {
		String where = loginUserColumn + " = ? AND "
				+ isReadColumn1 + " = 0";
		ContentValues initialValues = new ContentValues();
		initialValues.put(isReadColumn1, 1);
		return database.update(systemNotifyTable, initialValues, where, new String[] { loginUser }) > 0;
	}

	/**
	 * Returns the number of rows changed, 0 if the pair is not stored yet; saveUsefulWeiboId picks
	 * update or insert.
	 */
	public long updateUsefulWeiboId(long usefulId, String loginUser,
			String ownerPage) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(lastElggIdColumn, usefulId);
		String where = loginUserColumn + " = ? AND "
				+ ownerPageColumn + " = ?";
		return database.update(usefulWeiboIdTable, initialValues, where, new String[] { loginUser, ownerPage });
	}

	/**
	 * The url column is left unchanged when url is null, so progress updates can pass null before
	 * an upload has a URL.
	 */
	public long updateResource(String rid, String taskId,
			long uploadPosition, int status, String url) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(uploadPositionColumn, uploadPosition);
		initialValues.put(statusColumn, status);
		if (url != null) {
			initialValues.put(urlColumn, url);
		}
		String where = ridColumn + " = ? AND " + taskIdColumn + " = ?";
		return database.update(resourceTable, initialValues, where, new String[] { rid, taskId });
	}

	/**
	 * Returns the number of task rows updated for this id, 0 if none.
	 */
	public long updateTask(String id, int taskStatus, long uploadProgress) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(taskStatusColumn, taskStatus);
		initialValues.put(uploadProgressColumn, uploadProgress);
		String where = idColumn4 + " = ?";
		return database.update(taskTable, initialValues, where, new String[] { id });
	}

	/**
	 * Changes the schedule fields of one subscription; returns the row count.
	 */
	public long updateSubscribe(int id, String sTime, int sType, int notify) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(sTimeColumn, sTime);
		initialValues.put(sTypeColumn, sType);
		initialValues.put(notifyColumn1, notify);
		String where = idColumn1 + " = " + id;
		return database.update(subscribeTable, initialValues, where, null);
	}

	/**
	 * Changes payattention only on the row matching topic name, group guid and login user.
	 */
	public long updateTopicAttention(String topicName, long groupGuid, String loginUser, int payAttention) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(payAttentionColumn, payAttention);
		String where = topicNameColumn + " = ? AND "
				+ groupGuidColumn + " = " + groupGuid + " AND " + loginUserColumn + " = ?";
		return database.update(topicTable, initialValues, where, new String[] { topicName, loginUser });
	}

	/**
	 * Identifies the status by wid and weibo type within one (loginUser, ownerPage) cache, and so
	 * touches both the listed row and a retweet copy with the same wid and type.
	 */
	public long updateWeiboPraiseCount(long wid, int weiboType, String loginUser, String ownerPage, int praiseCount) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(praiseCountColumn, praiseCount);
		String where = widColumn + "=" + wid + " AND " 
				+ weiboTypeColumn + "=" + weiboType + " AND " 
				+ loginUserColumn + "= ? AND " 
				+ ownerPageColumn + "= ?";
		return database.update(weiboTable, initialValues, where, new String[] { loginUser, ownerPage });
	}

	/**
	 * Checks for a retweet copy (isretweeted = 1) with this wid and type in the given cache;
	 * saveStatus uses it to store each retweeted status once.
	 */
	public boolean hasRetweet(long wid, int weiboType, String loginUser, String ownerPage) {
		boolean isRetweet = false;
		String where = widColumn + "=" + wid + " AND " + weiboTypeColumn
				+ "=" + weiboType + " AND " + loginUserColumn + "= ? AND "
				+ ownerPageColumn + "= ? AND " + isRetweetedColumn + "=1";
		Cursor cursor = database.query(weiboTable, new String[] { isRetweetedColumn }, 
				where, new String[] { loginUser, ownerPage }, null, null, null);
		if(cursor != null) {
			if(cursor.getCount() > 0) {
				isRetweet = true;
			}
			cursor.close();
		}
		return isRetweet;
	}
	
	/**
	 * Returns null rather than an empty list when no row matches. isAll false restricts to weibo
	 * type 1, and rows with istop = 1 sort first. Columns are read by position in the weibo
	 * table's order; index 23 (isretweeted) is not read, since the where clause already fixes it
	 * to 0.
	 */
	public List<Status> getWeiboStatuses(String loginUser, String ownerPage,
			boolean isAll) {
		List<Status> statuses = null;
		String whereArgs = null;
		whereArgs = loginUserColumn + " = ? AND "
				+ ownerPageColumn + " = ? AND " + isRetweetedColumn
				+ " = 0" + (isAll ? "" : " AND " + weiboTypeColumn + " = 1");
		Cursor cursor = database.query(weiboTable, null, whereArgs, new String[] { loginUser, ownerPage }, null,
				null, isTopColumn + " desc");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				statuses = new ArrayList<Status>();
				while (cursor.moveToNext()) {
					long wid = cursor.getLong(1); // wid
					// -1 is the marker insertWeiboStatus writes for statuses whose id was 0.
					if (wid != -1) { // 跳过 id 为 -1 的微博
						String rowLoginUser = cursor.getString(2); // loginuser
						String rowOwnerPage = cursor.getString(3); // ownerpage
						String screenName = cursor.getString(4); // screenname
						String originPage2 = cursor.getString(5); // url
						long uid = cursor.getLong(6); // uid
						String userName = cursor.getString(7); // username
						long retweetedId = cursor.getLong(8); // retweetedid
						int weiboType = cursor.getInt(9); // weibotype
						String text = cursor.getString(10); // text
						String source = cursor.getString(11); // source
						String thumbPic = cursor.getString(12); // thumbnailpic
						String thumbPics = cursor.getString(13); // thumbnailpics
						String middlePic = cursor.getString(14); // bmiddlepic
						String middlePics = cursor.getString(15); // bmiddlepics
						String originPic = cursor.getString(16); // originalpic
						String originPics = cursor.getString(17); // originalpics
						long repostsCount = cursor.getLong(18); // repostscount
						long commentsCount = cursor.getLong(19); // commentscount
						// praisecount sits at position 27, after istop, so it is read out of the
						// order used for the other counts.
						long praiseCount = cursor.getLong(27); // praisecount
						String audio = cursor.getString(21);
						String audioLen = cursor.getString(22);
						int verified = cursor.getInt(24); // verified
						int following = cursor.getInt(25); // following
						int istop = cursor.getInt(26); // istop
						long createdTime = cursor.getLong(20); // createdtime
						int identity = cursor.getInt(28); // identity

						// Status takes createdTime before praiseCount, which is why createdtime
						// (index 20) is read just above.
						Status status = new Status(wid, weiboType, text,
								source, thumbPic, thumbPics, middlePic,
								middlePics, originPic, originPics, repostsCount,
								commentsCount, createdTime, praiseCount,
								audio, audioLen);
						if(istop == 1) {
							status.setTop(true);
						}
						// Weibo type 1 rows rebuild the author as a Notification2 with identity;
						// other types use a User, which gets verified but not identity.
						if (weiboType == 1) {
							Notification2 owner = new Notification2();
							owner.setUid(uid);
							owner.setUserName(userName);
							owner.setScreenName(screenName);
							owner.setUrl(originPage2);
							owner.setIdentity(identity);
							if(following == 1) {
								owner.setFollowing(true);
							}
							status.setOwner(owner);
						}
						else {
							User user = new User(uid, userName, screenName, originPage2 );
							if(verified == 1) {
								user.setVerified(true);
							}
							if(following == 1) {
								user.setFollowing(true);
							}
							status.setUser(user);
						}
						// Each row triggers one more query to load its retweeted copy; retweetedId
						// 0 returns null without a query.
						status.setRetweeted_status(getRetweetedStatus(
								retweetedId, weiboType, rowLoginUser, rowOwnerPage));
						statuses.add(status);
					}
				}
			}
			cursor.close();
		}
		return statuses;
	}

	/**
	 * Takes the newest row for the topic name and group guid (ordered by id desc) across all login
	 * users. The attached statuses come from getWeiboStatuses for loginUser and ownerPage with
	 * weibo type 1, not from anything stored on the topic row. Returns null when no topic row
	 * matches.
	 */
	public UserProfile getTopic(String topicName, long groupGuid, 
			String loginUser, String ownerPage) {
		UserProfile userProfile = null;
		String whereArgs = null;
		whereArgs = topicNameColumn + " = ? AND "
				+ groupGuidColumn + " = " + groupGuid;
		Cursor cursor = database.query(topicTable, null, whereArgs, new String[] { topicName }, null,
				null, idColumn + " desc");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					// The group_guid value is read but not used; the caller already supplied it.
					cursor.getLong(1); // group_guid
					long guid = cursor.getLong(2); // guid
					String topicName2 = cursor.getString(3); // topic_name
					int topicGrade = cursor.getInt(4); // topic_grade
					String pic = cursor.getString(5); // pic
					String description = cursor.getString(6); // descrption
					long timeCreated = cursor.getLong(7); // time_created
					long readCount = cursor.getLong(8); // read_count
					long listCount = cursor.getLong(9); // list_count
					long interactCount = cursor.getLong(10); // interact_count
					long recommendCount = cursor.getLong(11); // recommend_count
					long collectCount = cursor.getLong(12); // collect_count
					int payAttention = cursor.getInt(13); // payattention

					List<Status> statuses = getWeiboStatuses(loginUser, ownerPage, false);
					userProfile = new UserProfile(guid, topicName2, topicGrade, pic, 
							description, timeCreated, readCount, listCount, 
							interactCount, recommendCount, collectCount, payAttention, statuses);
				}
			}
			cursor.close();
		}
		return userProfile;
	}
	
	/**
	 * Returns null rather than an empty list when no row matches; newest comments come first.
	 * Index 5 (loginuser) is not read, so positions jump from 4 to 6.
	 */
	public List<Status> getComments(String loginUser, boolean isAll) {
		List<Status> statuses = null;
		String whereArgs = null;
		whereArgs = loginUserColumn + " = ?"
				+ (isAll ? "" : " AND " + weiboTypeColumn + " = 1");
		Cursor cursor = database.query(commentTable, null, whereArgs, new String[] { loginUser }, null,
				null, createdTimeColumn + " desc");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				statuses = new ArrayList<Status>();
				while (cursor.moveToNext()) {
					long cid = cursor.getLong(1); // cid
					long uid = cursor.getLong(2); // uid
					String userName = cursor.getString(3); // username
					long parentId = cursor.getLong(4); // parentid
					String screenName2 = cursor.getString(6); // screenname
					String originPage2 = cursor.getString(7); // url
					int weiboType = cursor.getInt(8); // weibotype
					String text2 = cursor.getString(9); // text
					String source = cursor.getString(10); // source
					long createdTime = cursor.getLong(11); // createdtime
					String replyText = cursor.getString(12); // replytext
					int isReplyComment = cursor.getInt(13); // isreplycomment
					int verified = cursor.getInt(14); // verified
					int following = cursor.getInt(15); // following
					int identity = cursor.getInt(16); // identity

					Status status = new Status();
					status.setComment(cid, weiboType, text2, source,
							createdTime, isReplyComment);
					// The parent holds only the id and text saved from the original's parent at
					// insert time, not a full status.
					Status parentStatus = new Status();
					parentStatus.setId(parentId);
					parentStatus.setText(replyText);
					status.setParent_status(parentStatus);
					if (weiboType == 1) {
						Notification2 owner = new Notification2();
						owner.setUid(uid);
						owner.setUserName(userName);
						owner.setScreenName(screenName2);
						owner.setUrl(originPage2);
						owner.setIdentity(identity);
						if(following == 1) {
							owner.setFollowing(true);
						}
						status.setOwner(owner);
					}
					else {
						User user = new User(uid, userName, screenName2, originPage2 );
						if(verified == 1) {
							user.setVerified(true);
						}
						if(following == 1) {
							user.setFollowing(true);
						}
						status.setUser(user);
					}
					statuses.add(status);
				}
			}
			cursor.close();
		}
		return statuses;
	}
	
	/**
	 * Returns null for wid 0 and when no copy is stored; if several copies match, the last one
	 * read wins. The owner built here gets no identity, unlike in getWeiboStatuses.
	 */
	public Status getRetweetedStatus(long wid, int weiboType, String loginUser, String ownerPage) {
		Status retweetedStatus = null;
		if(wid == 0) {
			return retweetedStatus;
		}
		String whereArgs = widColumn + " = " + wid + " AND " + weiboTypeColumn + " = "
				+ weiboType + " AND " + loginUserColumn + "= ? AND "
				+ ownerPageColumn + "= ? AND " + isRetweetedColumn + " = 1";
		Cursor cursor = database.query(weiboTable, null, whereArgs, new String[] { loginUser, ownerPage }, null,
				null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// Each matching row replaces retweetedStatus, so only the last row survives.
				while (cursor.moveToNext()) {
					long wid2 = cursor.getLong(1); // wid
					String screenName = cursor.getString(4); // screenname
					String originPage2 = cursor.getString(5); // url
					long uid = cursor.getLong(6); // uid
					String userName = cursor.getString(7); // username
					int weiboType2 = cursor.getInt(9); // weibotype
					String text = cursor.getString(10); // text
					String source = cursor.getString(11); // source
					String thumbPic = cursor.getString(12); // thumbnailpic
					String thumbPics = cursor.getString(13); // thumbnailpics
					String middlePic = cursor.getString(14); // bmiddlepic
					String middlePics = cursor.getString(15); // bmiddlepics
					String originPic = cursor.getString(16); // originalpic
					String originPics = cursor.getString(17); // originalpics
					long repostsCount = cursor.getLong(18); // repostscount
					long commentsCount = cursor.getLong(19); // commentscount
					long praiseCount = cursor.getLong(27); // praisecount
					String audio = cursor.getString(21);
					String audioLen = cursor.getString(22);
					int verified = cursor.getInt(24); // verified
					int following = cursor.getInt(25); // following
					int istop = cursor.getInt(26); // istop
					long createdTime = cursor.getLong(20); // createdtime
					
					retweetedStatus = new Status(wid2, weiboType2, text,
							source, thumbPic, thumbPics, middlePic,
							middlePics, originPic, originPics, repostsCount,
							commentsCount, createdTime, praiseCount, audio, audioLen);
					if(istop == 1) {
						retweetedStatus.setTop(true);
					}
					if (weiboType2 == 1) {
						Notification2 owner = new Notification2();
						owner.setUid(uid);
						owner.setUserName(userName);
						owner.setScreenName(screenName);
						owner.setUrl(originPage2);
						if(following == 1) {
							owner.setFollowing(true);
						}
						retweetedStatus.setOwner(owner);
					}
					else {
						User user = new User(uid, userName, screenName, originPage2 );
						if(verified == 1) {
							user.setVerified(true);
						}
						if(following == 1) {
							user.setFollowing(true);
						}
						retweetedStatus.setUser(user);
					}
				}
			}
			cursor.close();
		}
		return retweetedStatus;
	}

	/**
	 * When any contact has this tag, every chat from such a contact is marked read through
	 * markImsRead before returning true.
	 */
	public boolean isLinkmanTagged(String loginUser, int tag) {
		boolean isTagged = false;
		String where = loginUserColumn + "= ? AND "
				+ tagColumn + "=" + tag;
		Cursor cursor = database.query(linkmanTable,
				new String[] { userNameColumn }, where, new String[] { loginUser }, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// Passes the contact's username as the sender, so only messages from that
					// contact to MyApp.userId change.
					markImsRead(cursor.getString(0), "true");
				}
				isTagged = true;
			}
			cursor.close();
		}
		return isTagged;
	}

	/**
	 * Flattens a Status into insertWeibo arguments and returns its row id, or 0 for a null status.
	 * A status id of 0 is stored as -1 so list reads can skip it.
	 */
	public long insertWeiboStatus(Status status, boolean isRetweet, 
			String loginUser, String ownerPage) {
		long rowId = 0;
		if(status == null) {
			return rowId;
		}
		long wid = status.getId();
		if(wid == 0) {
			wid = -1;
		}
		int weiboType = status.getWeibo_type();
		long uid = 0;
		String userName = null;
		String screenName = null;
		String originPage = null;
		boolean verified = false;
		boolean following = false;
		long retweetedId = 0;
		boolean isRetweeted = false;
		boolean isTop = false;
		int identity = 0;
		
		if(status.isTop()) {
			isTop = true;
		}
		// A main status records its retweeted status id in retweetedid (non-positive ids become
		// -1, none stays 0); a stored retweet copy keeps 0 and gets isretweeted = 1.
		if(!isRetweet) {
			Status retweeted = status.getRetweeted_status();
			if(retweeted != null) {
				retweetedId = retweeted.getId();
				if(retweetedId <= 0) {
					retweetedId = -1;
				}
			}
		}
		else {
			isRetweeted = true;
		}
		// Type 1 statuses take author fields from the Notification2 owner, others from the User; a
		// missing author leaves uid 0 and null names.
		if(weiboType == 1) {
			Notification2 owner = status.getOwner();
			if(owner != null) {
				uid = owner.getUid();
				userName = owner.getUserName();
				screenName = owner.getScreenName();
				originPage = owner.getUrl();
				identity = owner.getIdentity();
				if(owner.isFollowing()) {
					following = true;
				}
			}
		}
		else {
			User user = status.getUser();
			if(user != null) {
				uid = user.getId();
				userName = user.getName();
				screenName = user.getScreenName();
				if(user.isVerified()) {
					verified = true;
				}
				if(user.isFollowing()) {
					following = true;
				}
				// For User authors the url column gets the profile image URL, since no other URL
				// is read from the User here.
				if(user.getProfileImageURL() != null) {
					originPage = user.getProfileImageURL().toString();
				}
			}
		}
		rowId = insertWeibo(wid, loginUser, ownerPage, screenName, 
				originPage, uid, userName, retweetedId, weiboType, 
				status.getText(), status.getSource(), 
				status.getThumbnail_pic(), status.getThumbnail_pics(),
				status.getBmiddle_pic(), status.getBmiddle_pics(), 
				status.getOriginal_pic(), status.getOriginal_pics(), 
				status.getReposts_count(), status.getComments_count(), 
				status.getPraise_count(), status.getTime_created(), 
				status.getAudio(), status.getAudiolen(), 
				isRetweeted ? 1 : 0, verified ? 1 : 0, following ? 1 : 0, 
				isTop ? 1 : 0, identity);
		return rowId;
	}
	
	/**
	 * Stores only the topic row and returns its id; saveTopic writes the statuses afterwards.
	 */
	public long insertTopicWithStatuses(UserProfile userProfile, 
			long groupGuid, String loginUser) {
		long rowId = insertTopic(groupGuid, userProfile.getGuid(),
				userProfile.getTopicName(), userProfile.getTopicGrade(), userProfile.getPic(),
				userProfile.getDescription(), userProfile.getTimeCreated(), userProfile.getReadCount(),
				userProfile.getListCount(), userProfile.getInteractCount(), userProfile.getRecommendCount(),
				userProfile.getCollectCount(), userProfile.getPayAttention(), loginUser);
		return rowId;
	}

	/**
	 * Mirrors insertWeiboStatus for comments: returns 0 for null, keeps the comment's own id
	 * unchanged, and copies the parent's id and text into parentid and replytext.
	 */
	public long insertCommentStatus(Status status, String loginUser) {
		long rowId = 0;
		if(status == null) {
			return rowId;
		}
		long cid = status.getId();
		int weiboType = status.getWeibo_type();
		long uid = 0;
		String userName = null;
		String screenName = null;
		String originPage = null;
		boolean verified = false;
		boolean following = false;
		long parentId = 0;
		boolean isReplyComment = false;
		int identity = 0;
		String parentText = null;
		
		if(status.isReplyComment()) {
			isReplyComment = true;
		}
		// Without a parent, parentid stays 0 and replytext null.
		Status parentStatus = status.getParent_status();
		if(parentStatus != null) {
			parentId = parentStatus.getId();
			parentText = parentStatus.getText();
		}
		if(weiboType == 1) {
			Notification2 owner = status.getOwner();
			if(owner != null) {
				uid = owner.getUid();
				userName = owner.getUserName();
				screenName = owner.getScreenName();
				originPage = owner.getUrl();
				identity = owner.getIdentity();
				if(owner.isFollowing()) {
					following = true;
				}
			}
		}
		else {
			User user = status.getUser();
			if(user != null) {
				uid = user.getId();
				userName = user.getName();
				screenName = user.getScreenName();
				if(user.isVerified()) {
					verified = true;
				}
				if(user.isFollowing()) {
					following = true;
				}
				if(user.getProfileImageURL() != null) {
					originPage = user.getProfileImageURL().toString();
				}
			}
		}
		rowId = insertComment(cid, uid, userName, parentId, loginUser, screenName, 
				originPage, weiboType, status.getText(), status.getSource(), 
				status.getTime_created(), parentText, isReplyComment ? 1 : 0, 
				verified ? 1 : 0, following ? 1 : 0, identity);
		return rowId;
	}

	/**
	 * Writes the message row, then one content row per item with that row id as imid; returns the
	 * IM row id, or 0 for null.
	 */
	public long insertImWithContents(IM im) {
		long rowId = 0;
		if (im == null) {
			return rowId;
		}
		// Getters map to columns by position: getState to direction, getContent to surl, getPath
		// to rurl, getDuration to creattime, getFlag (as text) to isread, getKind to sendtype,
		// getPriority to isplay and getToken to messageid. hasIm relies on the same mapping.
		rowId = insertIm(im.getSender(), im.getReceiver(), im.getState(),
				im.getContent(), im.getPath(), im.getDuration(), ""
				+ im.getFlag(), im.getKind(), im.getPriority(), im.getToken());
		List<ImContent> imContents = im.getMessages();
		if (imContents != null) {
			for (int i = 0; i < imContents.size(); i++) {
				// If insertIm failed and returned -1, the contents are still written with imid -1.
				insertContent((int)rowId, imContents.get(i).getContentType(), 
						imContents.get(i).getText(), imContents.get(i).getLink(), 
						imContents.get(i).getPath(), imContents.get(i).getFormat(), 
						imContents.get(i).getLength());
			}
		}
		return rowId;
	}

	/**
	 * Stores the retweeted status first as a retweet copy, but only when hasRetweet finds none for
	 * this cache, then stores the main status, so a retweet shared by several statuses is kept
	 * once.
	 */
	public void saveStatus(Status status, String loginUser, String ownerPage) {
		if(status == null) {
			return;
		}
		Status retweetedStatus = status.getRetweeted_status();
		if(retweetedStatus != null) {
			if(!hasRetweet(retweetedStatus.getId(), retweetedStatus.getWeibo_type(), loginUser, ownerPage)) {
				insertWeiboStatus(retweetedStatus, true, loginUser, ownerPage);
			}
		}
		insertWeiboStatus(status, false, loginUser, ownerPage);
	}
	
	/**
	 * Writes the topic row and then each of its statuses through saveStatus; a null profile writes
	 * nothing.
	 */
	public void saveTopic(UserProfile userProfile, String loginUser, String ownerPage, long groupGuid) {
		if(userProfile == null) {
			return;
		}
		insertTopicWithStatuses(userProfile, groupGuid, loginUser);
		for(int i=0; i<userProfile.getStatuses().size(); i++) {
			saveStatus((Status) userProfile.getStatuses().get(i), loginUser, ownerPage);
		}
	}

	/**
	 * Ignores the returned row id.
	 */
	public void saveCommentStatus(Status status, String loginUser) {
		insertCommentStatus(status, loginUser);
	}
	
	/**
	 * Matches by notifyid in every receiver's rows; readingRecord must not be null.
	 */
	public boolean hasSystemNotify(ReadingRecord readingRecord) {
		boolean exists = false;
		String where = notifyIdColumn + "=" + readingRecord.getNotifyId();
		Cursor cursor = database.query(systemNotifyTable, null, where, null,
				null, null, null);
		if (cursor != null) {
			exists = cursor.getCount() > 0;
			cursor.close();
		}
		return exists;
	}

	/**
	 * Stores the notification for MyApp.userId and then its items as optionnotify rows whose nid
	 * is the new row id; a failed insert (-1) skips the items, and null items are skipped one by
	 * one.
	 */
	public void saveSystemNotify(ReadingRecord readingRecord) {
		if (readingRecord == null) {
			return;
		}
		int isRead = 0;
		if (readingRecord.isRead()) {
			isRead = 1;
		}
		long notifyId = insertSystemNotify(readingRecord.getNotifyId(),
				readingRecord.getType(), readingRecord.getCreatedTime(), readingRecord.getNotifyRating(), 
				MyApp.userId, isRead);
		// insert returns -1 on failure, so any id of 0 or more counts as success.
		if (notifyId > -1) {
			ArrayList<Contact> items = readingRecord.getItems();
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					Contact item = items.get(i);
					if (item != null) {
						insertOptionNotify(notifyId, item.getAuthor(), item.getTitle(),
								item.getAbstract(), item.getText(), item.getPicUrl(), item.getDescription(),
								item.getLink());
					}
				}
			}
		}
	}

	/**
	 * Same flow as saveSystemNotify, but the row also gets gtype, receivername and sendername so
	 * the per-type counts and reads can find it.
	 */
	public void saveSystemNotifyForUser(ReadingRecord readingRecord,
			int groupType, String receiverName, String senderName) {
		if (readingRecord == null) {
			return;
		}
		int isRead = 0;
		if (readingRecord.isRead()) {
			isRead = 1;
		}
		long notifyId = insertGroupSystemNotify(readingRecord.getNotifyId(),
				readingRecord.getType(), readingRecord.getCreatedTime(), readingRecord.getNotifyRating(),
				MyApp.userId, isRead, groupType, receiverName, senderName);
		if (notifyId > -1) {
			ArrayList<Contact> items = readingRecord.getItems();
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					Contact item = items.get(i);
					if (item != null) {
						insertOptionNotify(notifyId, item.getAuthor(),
								item.getTitle(), item.getAbstract(), item.getText(), item.getPicUrl(), 
								item.getDescription(), item.getLink());
					}
				}
			}
		}
	}

	/**
	 * Fields map by position to insertResource: getLocalPath to rid, name to taskid, mimeType to
	 * filename, priority to resourcetype, size to contentlength, getState to status, getPosition
	 * to uploadposition, savePath to path, getUrl to url and owner to origid.
	 */
	public long insertTaskResource(DownloadTask downloadTask) {
		return insertResource(downloadTask.getLocalPath(), downloadTask.name,
				downloadTask.mimeType, downloadTask.priority, downloadTask.size,
				downloadTask.getState(), downloadTask.getPosition(), downloadTask.savePath,
				downloadTask.getUrl(), downloadTask.owner);
	}

	public long insertTaskWithResources(Task task) {
		long rowId = insertTask(task.id, task.getStatus(), task.title, task.text, task.name,
				task.tel, task.addr, task.createTime, task.uploadProgress);
		ArrayList<DownloadTask> downloadTasks = task.resources;
		// Resources are written only after a successful task insert (row id above 0); the returned
		// id is that of the task row.
		if (rowId > 0 && downloadTasks != null && !downloadTasks.isEmpty()) {
			for (DownloadTask downloadTask : downloadTasks) {
				insertTaskResource(downloadTask);
			}
		}
		return rowId;
	}

	/**
	 * Looks for an already stored message with the same sender, receiver, creattime (getDuration)
	 * and sendtype (getKind). When the message carries exactly one content item, that item must
	 * match too; with none or several items, only the four message fields are compared.
	 */
	public boolean hasIm(IM im) {
		List<ImContent> imContents = im.getMessages();
		String contentWhere = "";
		String[] args;
		if (imContents != null && imContents.size() == 1) {
			ImContent imContent = imContents.get(0);
			int contentType = imContent.getContentType();
			String link = imContent.getLink();
			switch (contentType) {
			// Type 0 matches on text; types 1 to 3 match on link; any other type matches on the
			// content type alone. E.g. a type 2 item with link L binds six arguments, the last
			// being L.
			case 0:
				args = new String[] { im.getSender(), im.getReceiver(),
						"" + im.getDuration(), "" + im.getKind(),
						"" + contentType, imContent.getText() };
				contentWhere = contentTypeColumn + " = ? AND " + textColumn0 + " = ?";
				break;
			case 1:
			case 2:
			case 3:
				contentWhere = contentTypeColumn + " = ? AND " + linkColumn0 + " = ?";
				args = new String[] { im.getSender(), im.getReceiver(),
						"" + im.getDuration(), "" + im.getKind(),
						"" + contentType, link };
				break;
			default:
				contentWhere = contentTypeColumn + " = ?";
				args = new String[] { im.getSender(), im.getReceiver(),
						"" + im.getDuration(), "" + im.getKind(),
						"" + contentType };
				break;
			}
		} else {
			// Without a single content item there is no content filter, so a message matches even
			// if the join gives a null content row.
			args = new String[] { im.getSender(), im.getReceiver(),
					"" + im.getDuration(), "" + im.getKind() };
		}
		String where = senderColumn + " = ? AND " + receiverColumn + " = ? AND "
				+ createTimeColumn0 + " = ? AND " + sendTypeColumn + " = ?";
		if (!contentWhere.equals("")) {
			where += " AND " + contentWhere;
		}
		// Left join so messages without content still produce a row; only A.id is read.
		Cursor cursor = database.query(imTable + " as A left join content as B on A.id=B.imid",
				new String[] { "A.id" }, where, args, null, null, null);
		if (cursor != null) {
			boolean exists = cursor.getCount() > 0;
			cursor.close();
			return exists;
		}
		return false;
	}

	/**
	 * Returns the display name of the first matching contact, or null when none.
	 */
	public String getLinkmanName(String userName, String loginUser) {
		String name = null;
		String where = loginUserColumn + "= ? AND "
				+ userNameColumn + "= ?";
		Cursor cursor = database.query(linkmanTable,
				new String[] { nameColumn }, where, new String[] { loginUser, userName }, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		return name;
	}

	/**
	 * Returns null when no contact matches; with several matches the last row read wins.
	 */
	public ContactInfo getLinkman(String userName, String loginUser) {
		ContactInfo contactInfo = null;
		String where = loginUserColumn + "= ? AND "
				+ userNameColumn + "= ?";
		Cursor cursor = database.query(linkmanTable, null, where, new String[] { loginUser, userName }, null,
				null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						int id = cursor.getInt(0);
						String name = cursor.getString(1);
						String userName2 = cursor.getString(2);
						String loginUser2 = cursor.getString(3);
						String url = cursor.getString(4);
						String newWire = cursor.getString(5);
						long lateTime = cursor.getLong(6);
						int tag = cursor.getInt(7);
						contactInfo = new ContactInfo(id, name, userName2,
								loginUser2, url, newWire, lateTime, tag);
					}
				}
			}
			cursor.close();
		}
		return contactInfo;
	}

	/**
	 * Returns an empty list, never null; positions 0 to 7 follow the linkman columns from id
	 * through tag.
	 */
	public List<ContactInfo> getLinkmans(String loginUser, String param) {
		List<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
		Cursor cursor = queryLinkmans(linkmanTable, loginUser, param);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				String name = cursor.getString(1);
				String userName = cursor.getString(2);
				String loginUser2 = cursor.getString(3);
				String url = cursor.getString(4);
				String newWire = cursor.getString(5);
				long lateTime = cursor.getLong(6);
				int tag = cursor.getInt(7);
				contactInfos.add(new ContactInfo(id, name, userName, loginUser2,
						url, newWire, lateTime, tag));
			}
			cursor.close();
		}
		return contactInfos;
	}

	// 按最近联系时间取联系人，遇到 latetime 为 0 的记录即停止
	public List<ContactInfo> getLinkmansPaged(String loginUser, String param) {
		// Besides stopping at latetime 0, the list is capped at MyApp.refreshSeconds entries; e.g.
		// with a cap of 20 and 30 recent contacts, only the first 20 by latetime return.
		List<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
		Cursor cursor = queryLinkmans(linkmanTable, loginUser, param);
		if (cursor != null) {
			int count = 0;
			while (cursor.moveToNext()) {
				if (count < MyApp.refreshSeconds) {
					long lateTime = cursor.getLong(6);
					if (lateTime != 0) {
						int id = cursor.getInt(0);
						String name = cursor.getString(1);
						String userName = cursor.getString(2);
						String loginUser2 = cursor.getString(3);
						String url = cursor.getString(4);
						String newWire = cursor.getString(5);
						int tag = cursor.getInt(7);
						contactInfos.add(new ContactInfo(id, name, userName,
								loginUser2, url, newWire, lateTime, tag));
						count ++;
					} else {
						break;
					}
				} else {
					break;
				}
			}
			cursor.close();
		}
		return contactInfos;
	}

	/**
	 * table is concatenated into the query unchanged, so it must be a table with the linkman
	 * columns used in the where and order clauses.
	 */
	public Cursor queryLinkmans(String table, String loginUser, String param) {
		String where = loginUserColumn + "= ?";
		String[] args = new String[] { loginUser };
		if(param != null && !param.equals("")) {
			where += " AND (" + nameColumn + " like ?"
					+ " OR " + initialColumn + " like ?"
					+ " OR " + pinyinColumn + " like ?)";
			// name and pinyin match as prefixes, initial anywhere: e.g. param "zh" binds "zh%",
			// "%zh%", "zh%".
			args = new String[] { loginUser, param + "%", "%" + param + "%", param + "%" };
		}
		// Most recent contacts first; contacts with equal latetime sort by name.
		return database.query(table, null, where, args, null, null,
				lateTimeColumn + " desc, " + nameColumn);
	}

	/**
	 * Returns an open cursor with newest id first; the caller must close it.
	 */
	public Cursor queryTableByLoginUser(String table, String loginUser) {
		String where = loginUserColumn + "= ?";
		return database.query(table, null, where, new String[] { loginUser }, null, null, idColumn
				+ " desc");
	}

	/**
	 * counts[1] is the number of unread incoming messages to loginUserSipname; counts[0] starts at
	 * 1 and adds 1 each time the sender differs from the previous row's sender and is not name.
	 * E.g. senders A, A, B, name give counts [3, 4]. Rows come in no set order, so a sender that
	 * reappears after another sender is counted again.
	 */
	public int[] getUnreadImCounts(String name, String loginUserSipname) {
		int[] counts = new int[2];
		String where = directionColumn + " = " + 1
				+ " AND " + receiverColumn + " = ?"
				+ " AND " + isReadColumn0 + "= 'false'";
		Cursor cursor = database.query(imTable, new String[] { senderColumn },
				where, new String[] { loginUserSipname }, null, null, null);
		int cCount = 0, mCount = 1;
		if (cursor != null) {
			cCount = cursor.getCount();
			String sender = "";
			while (cursor.moveToNext()) {
				String sender2 = cursor.getString(0);
				// A null sender would throw here, since sender2.equals is called.
				if (!sender.equals(sender2)) {
					if(!sender2.equals(name)) {
						mCount ++;
					}
					sender = sender2;
				}
			}
			cursor.close();
		}
		counts[0] = mCount;
		counts[1] = cCount;
		return counts;
	}

	/**
	 * Counts unread rows where userName sent with direction 0 or received with direction 1;
	 * returns 0 for a null or empty name.
	 */
	public int getUnreadImCount(String userName) {
		int mCount = 0;
		if(userName != null && !userName.equals("")) {
			String where = "(" + senderColumn + " = ?" + " AND "
					+ directionColumn + " = " + 0 + " AND "
					+ isReadColumn0 + "= 'false') OR (" + receiverColumn + " = ?"
					+ " AND " + directionColumn + " = "
					+ 1 + " AND " + isReadColumn0
					+ "= 'false')";
			Cursor cursor = database.query(imTable, null, where, new String[] { userName, userName }, null,
					null, null);
			mCount = cursor.getCount();
			cursor.close();
		}
		return mCount;
	}
	
	public int getUnreadImCountBetween(String user1, String user2) {
		String where = "(" + senderColumn + " = ?" + " AND "
				+ receiverColumn + " = ?" + " AND " + directionColumn
				+ " = " + 1 + " AND " + isReadColumn0
				+ "= 'false') OR (" + senderColumn + " = ?"
				+ " AND " + receiverColumn + " = ?" + " AND " + directionColumn
				+ " = " + 0 + " AND " + isReadColumn0
				+ "= 'false')";
		// Arguments fill both halves in turn: user1 sends to user2 with direction 1, or user2
		// sends to user1 with direction 0, all still 'false'.
		Cursor cursor = database.query(imTable, null, where, new String[] { user1, user2, user2, user1 }, null,
				null, null);
		int cCount = cursor.getCount();
		cursor.close();
		return cCount;
	}
	
	/**
	 * Loads each message's contents with one extra query per message; returns an empty list when
	 * nothing matches.
	 */
	public List<ChatMessage> getImMessages(String loginUser, String userName) {
		List<ChatMessage> imMessages = new ArrayList<ChatMessage>();
		Cursor cursor = queryImMessages(loginUser, userName);
		if (cursor != null) {
			// Checked once per load; when the chat screen is on top, every unread row in the list
			// is marked 'true' as it is read.
			boolean isChatActivityOnTop = isChatActivityOnTop();
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				IM message = new IM(id, cursor.getString(1),
						cursor.getString(2), cursor.getInt(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getLong(6), cursor.getString(7),
						cursor.getInt(8), cursor.getInt(9),
						cursor.getString(10));
				message.setMessages(getImContents(id));
				imMessages.add(CommonUtils.toChatMessage(message, loginUser));

				// Uses the isread value read before the update, so the returned message still
				// reflects the old state.
				if(cursor.getString(7).equals("false") && isChatActivityOnTop) {
					updateImRead(id, "true");
				}
			}
			cursor.close();
		}
		return imMessages;
	}

	/**
	 * Reads a message/content left join in one query and folds consecutive rows into one IM with a
	 * list of ImContent; message columns are positions 0 to 10, content columns 11 to 18.
	 */
	public List<ChatMessage> getImMessagesWithContent(String loginUser, String userName) {
		List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
		Cursor cursor = queryImMessagesWithContent(loginUser, userName);
		if (cursor != null) {
			boolean isChatActivityOnTop = isChatActivityOnTop();
			IM imMessage = null;
			List<ImContent> contents = null;
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				// A row adds to the current message's contents only when its id equals
				// imMessage.getSendTime(); otherwise it starts a new IM.
				if (imMessage != null && id == imMessage.getSendTime()) {
					if(contents == null) {
						contents = new ArrayList<ImContent>();
					}
					contents.add(new ImContent(cursor.getInt(11),  	
							cursor.getInt(12), cursor.getInt(13),
							cursor.getString(14), cursor.getString(15), 
							cursor.getString(16), cursor.getString(17), cursor.getLong(18)));
				} else {
					// The previous message is finished and converted before the new one replaces
					// it.
					if(imMessage != null) {
						chatMessages.add(CommonUtils.toChatMessage(imMessage, loginUser));
					}
					if(cursor.getString(7).equals("false") && isChatActivityOnTop) {
						updateImRead(id, "true");
					}
					imMessage = new IM(id, cursor.getString(1),
							cursor.getString(2), cursor.getInt(3),
							cursor.getString(4), cursor.getString(5),
							cursor.getLong(6), cursor.getString(7),
							cursor.getInt(8), cursor.getInt(9),
							cursor.getString(10));
					contents = new ArrayList<ImContent>();
					contents.add(new ImContent(cursor.getInt(11),  	
							cursor.getInt(12), cursor.getInt(13),
							cursor.getString(14), cursor.getString(15), 
							cursor.getString(16), cursor.getString(17), cursor.getLong(18)));
					imMessage.setMessages(contents);
				}
			}
			// The last message has no following row to trigger its conversion, so it is added
			// here.
			if (imMessage != null) {
				chatMessages.add(CommonUtils.toChatMessage(imMessage, loginUser));
			}
			cursor.close();
		}
		return chatMessages;
	}
	
	/**
	 * Compares the class name of the top task's top activity with the chat screen's name.
	 * getRunningTasks(1).get(0) assumes at least one running task.
	 */
	private boolean isChatActivityOnTop() {
		if(context != null) {
			ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			String topActivityName = manager.getRunningTasks(1).get(0).topActivity.getClassName();
			if(topActivityName.equals("com.galrazo.cn.weixin.ChatMainWeixin")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns an open, distinct cursor over both directions of one conversation: loginUser to
	 * userName with direction 1, or userName to loginUser with direction 0. The caller closes it.
	 */
	public Cursor queryImMessages(String loginUser, String userName) throws SQLException {
		String where = "(" + senderColumn + " = ?" 
				+ " AND " + receiverColumn + " = ?" 
				+ " AND " + directionColumn + " = " + 1 + ")" 
				+ " OR (" + senderColumn + " = ?" 
				+ " AND " + receiverColumn + " = ?" 
				+ " AND " + directionColumn + " = " + 0 + ")";
		return database.query(true, imTable, new String[] { idColumn0,
				senderColumn, receiverColumn, directionColumn, sUrlColumn, rUrlColumn,
				createTimeColumn0, isReadColumn0, sendTypeColumn, isPlayColumn, messageIdColumn0 }, 
				where, new String[] { loginUser, userName, userName, loginUser }, null, null, null, null);
	}

	/**
	 * Same filter as queryImMessages over the message/content left join, with all columns of both
	 * tables; a message with n content rows appears n times.
	 */
	public Cursor queryImMessagesWithContent(String loginUser, String userName) throws SQLException {
		String where = "(" + senderColumn + " = ?" 
				+ " AND " + receiverColumn + " = ?" 
				+ " AND " + directionColumn + " = " + 1 + ")" 
				+ " OR (" + senderColumn + " = ?" 
				+ " AND " + receiverColumn + " = ?" 
				+ " AND " + directionColumn + " = " + 0 + ")";
		return database.query(true, imTable + " as A left join content as B on A.id=B.imid",
				null, where, new String[] { loginUser, userName, userName, loginUser }, null, null, null, null);
	}
	
	/**
	 * Positions 0 to 7 follow the content table's columns; returns null only if the query returns
	 * no cursor.
	 */
	public List<ImContent> getImContents(int imId) {
		List<ImContent> imContents = new ArrayList<ImContent>();
		Cursor cursor = queryImContents(imId);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				imContents.add(new ImContent(
						cursor.getInt(0), cursor.getInt(1),
						cursor.getInt(2), cursor.getString(3), 
						cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getLong(7)));
			}
			cursor.close();
		}
		else {
			return null;
		}
		return imContents;
	}

	/**
	 * Distinct query over every content row with this imid.
	 */
	public Cursor queryImContents(int imId)
			throws SQLException {
		String where = imIdColumn + " = " + imId;		
		return database.query(true, contentTable, 
				null, where, null, null, null, null, null);
	}

	/**
	 * Returns the id of the last row with exactly this creattime, or -1 when none.
	 */
	public int getImIdByCreateTime(long createTime) {
		int imId = -1;
		String where = createTimeColumn0 + " = " + createTime;		
		Cursor cursor = database.query(true, imTable, 
				new String[] { idColumn0 }, where, null, null, null, null, null);
		if(cursor != null) {
			while(cursor.moveToNext()) {
				imId = cursor.getInt(0);
			}
			cursor.close();
		}
		return imId;
	}

	/**
	 * Returns the last stored lastelggid for the pair, or 0 when none is saved.
	 */
	public long getUsefulWeiboId(String loginUser, String ownerPage) {
		long lastId = 0;
		String where = loginUserColumn + " = ? AND "
				+ ownerPageColumn + " = ?";
		Cursor cursor = database.query(true, usefulWeiboIdTable,
				new String[] { lastElggIdColumn }, where, new String[] { loginUser, ownerPage }, null, null,
				null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				lastId = cursor.getLong(0);
			}
			cursor.close();
		}
		return lastId;
	}

	/**
	 * Adds a row without checking for an existing pair; saveUsefulWeiboId does that check first.
	 */
	public long insertUsefulWeiboId(long lastId, String loginUser,
			String ownerPage) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(lastElggIdColumn, lastId);
		initialValues.put(loginUserColumn, loginUser);
		initialValues.put(ownerPageColumn, ownerPage);
		return database.insert(usefulWeiboIdTable, null, initialValues);
	}

	/**
	 * Upserts the pair: updates when a row exists, inserts otherwise; a null cursor does nothing.
	 */
	public void saveUsefulWeiboId(long lastId, String loginUser,
			String ownerPage) {
		String where = loginUserColumn + " = ? AND "
				+ ownerPageColumn + " = ?";
		Cursor cursor = database.query(true, usefulWeiboIdTable,
				new String[] { lastElggIdColumn }, where, new String[] { loginUser, ownerPage }, null, null,
				null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				updateUsefulWeiboId(lastId, loginUser, ownerPage);
			} else {
				insertUsefulWeiboId(lastId, loginUser, ownerPage);
			}
		}
	}

	/**
	 * Returns null for an empty login user or when no counter row exists; with several rows the
	 * last one read wins.
	 */
	public UnreadCounts getNotifyCounts(String loginUser) {
		UnreadCounts counts = null;
		if(loginUser != null && !loginUser.equals("")) {
			String where = loginUserColumn + " = ?";
			Cursor cursor = database.query(true, notifyColumn, new String[] {
					idColumn, loginUserColumn, mentionUnreadColumn,
					commentUnreadColumn, fansUnreadColumn }, where, new String[] { loginUser }, null,
					null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					counts = new UnreadCounts(cursor.getInt(0),
							cursor.getString(1), cursor.getInt(2),
							cursor.getInt(3), cursor.getInt(4));
				}
				cursor.close();
			}
		}
		return counts;
	}
	
	/**
	 * Counts unread (isread 0) rows of group type 4 addressed to receiverName or to 'ALL'; the
	 * type 5 and 6 methods below differ only in the number.
	 */
	public int getUnreadNotifyCountType4(String receiverName) {
		int unreadNotifyCountType4 = 0;
		String where = "(" + receiverNameColumn + " = ?"
				+ " or " + receiverNameColumn + " = 'ALL')"
				+ " AND " + isReadColumn1 + " = 0 AND "
				+ gTypeColumn + " = " + 4;
		Cursor cursor = database.query(true, systemNotifyTable, new String[] { idColumn0 },
				where, new String[] { receiverName }, null, null, null, null);
		if(cursor != null) {
			if(cursor.getCount() > 0) {
				unreadNotifyCountType4 = cursor.getCount();
			}
			cursor.close();
		}
		return unreadNotifyCountType4;
	}
	
	public int getUnreadNotifyCountType5(String receiverName) {
		int unreadNotifyCountType5 = 0;
		String where = "(" + receiverNameColumn + " = ?"
				+ " or " + receiverNameColumn + " = 'ALL')"
				+ " AND " + isReadColumn1 + " = 0 AND "
				+ gTypeColumn + " = " + 5;
		Cursor cursor = database.query(true, systemNotifyTable, new String[] { idColumn0 },
				where, new String[] { receiverName }, null, null, null, null);
		if(cursor != null) {
			if(cursor.getCount() > 0) {
				unreadNotifyCountType5 = cursor.getCount();
			}
			cursor.close();
		}
		return unreadNotifyCountType5;
	}
	
	public int getUnreadNotifyCountType6(String receiverName) {
		int unreadNotifyCountType6 = 0;
		String where = "(" + receiverNameColumn + " = ?"
				+ " or " + receiverNameColumn + " = 'ALL')"
				+ " AND " + isReadColumn1 + " = 0 AND "
				+ gTypeColumn + " = " + 6;
		Cursor cursor = database.query(true, systemNotifyTable, new String[] { idColumn0 },
				where, new String[] { receiverName }, null, null, null, null);
		if(cursor != null) {
			if(cursor.getCount() > 0) {
				unreadNotifyCountType6 = cursor.getCount();
			}
			cursor.close();
		}
		return unreadNotifyCountType6;
	}
	
	/**
	 * Marks type 4 rows for MyApp.userId or 'ALL' as read, already-read rows included; the
	 * loginUser argument is not read. The type 5 and 6 methods work the same way.
	 */
	public boolean markNotifyType4Read(String loginUser) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(isReadColumn1, 1);
		String where = gTypeColumn + "= " + 4 
				+ " and " + "(" + receiverNameColumn + "= ?"
				+ " or " + receiverNameColumn + "='ALL'" + ")";
		return database.update(systemNotifyTable, initialValues, where, new String[] { MyApp.userId }) > 0;
	}
	
	public boolean markNotifyType5Read(String loginUser) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(isReadColumn1, 1);
		String where = gTypeColumn + "= " + 5 
				+ " and " + "(" + receiverNameColumn + "= ?"
				+ " or " + receiverNameColumn + "='ALL'" + ")";
		return database.update(systemNotifyTable, initialValues, where, new String[] { MyApp.userId }) > 0;
	}
	
	public boolean markNotifyType6Read(String loginUser) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(isReadColumn1, 1);
		String where = gTypeColumn + "= " + 6 
				+ " and " + "(" + receiverNameColumn + "= ?"
				+ " or " + receiverNameColumn + "='ALL'" + ")";
		return database.update(systemNotifyTable, initialValues, where, new String[] { MyApp.userId }) > 0;
	}

	/**
	 * Returns records addressed to receiverName or 'ALL', oldest first, or null when none match. A
	 * notification with no option items is left out of the result.
	 */
	public List<ReadingRecord> getSystemNotifies(String receiverName) {
		List<ReadingRecord> readingRecords = null;
		String where = receiverNameColumn + " = ?" + 
				" or " + receiverNameColumn + "='ALL'";
		Cursor cursor = database
				.query(true, systemNotifyTable, new String[] { idColumn0,
						notifyIdColumn, typeColumn, createdTimeColumn2 }, where,
						new String[] { receiverName }, null, null, createdTimeColumn2 + " asc", null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				readingRecords = new ArrayList<ReadingRecord>();
				while (cursor.moveToNext()) {
					long id = cursor.getLong(0);
					long notifyId = cursor.getLong(1);
					int type = cursor.getInt(2);
					long createdTime = cursor.getLong(3);
					ReadingRecord readingRecord = new ReadingRecord(notifyId,
							type, createdTime);
					where = nidColumn + " = " + id;
					// Loads items with nid equal to the notification's row id, which is how
					// saveSystemNotify linked them; one query runs per notification.
					Cursor cursor2 = database.query(true, optionNotifyTable,
							new String[] { authorColumn, titleColumn1,
									abstractColumn1, textColumn3, picUrlColumn2,
									descriptionColumn3, linkColumn2 }, where,
							null, null, null, idColumn2 + " asc", null);
					// Only records with items reach the list, so a notification stored without
					// items never appears.
					if (cursor2 != null && cursor2.getCount() > 0) {
						ArrayList<Contact> contacts = new ArrayList<Contact>();
						while (cursor2.moveToNext()) {
							Contact item = new Contact(cursor2.getString(0),
									cursor2.getString(1), cursor2.getString(2),
									cursor2.getString(3), cursor2.getString(4),
									cursor2.getString(5), cursor2.getString(6));
							contacts.add(item);
						}
						readingRecord.setItems(contacts);
						readingRecords.add(readingRecord);
					}
					cursor2.close();
				}
			}
			cursor.close();
		}
		return readingRecords;
	}
	
	/**
	 * Like getSystemNotifies but for one group type and for MyApp.userId or 'ALL'; the type is
	 * compared with a quoted value.
	 */
	public List<ReadingRecord> getSystemNotifiesByType(int notifyType) {
		List<ReadingRecord> readingRecords = null;
		String where = gTypeColumn + " = '" + notifyType + "'" + " and " 
				+ "( " + receiverNameColumn + " ='ALL'" 
				+ " or receivername= ?" + ")"; 
		Cursor cursor = database
				.query(true, systemNotifyTable, new String[] { idColumn0,
						notifyIdColumn, typeColumn, createdTimeColumn2 }, where,
						new String[] { MyApp.userId }, null, null, createdTimeColumn2 + " asc", null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				readingRecords = new ArrayList<ReadingRecord>();
				while (cursor.moveToNext()) {
					long id = cursor.getLong(0);
					long notifyId = cursor.getLong(1);
					int type = cursor.getInt(2);
					long createdTime = cursor.getLong(3);
					ReadingRecord readingRecord = new ReadingRecord(notifyId,
							type, createdTime);
					where = nidColumn + " = " + id;
					Cursor cursor2 = database.query(true, optionNotifyTable,
							new String[] { authorColumn, titleColumn1,
									abstractColumn1, textColumn3, picUrlColumn2,
									descriptionColumn3, linkColumn2 }, where,
							null, null, null, idColumn2 + " asc", null);
					if (cursor2 != null && cursor2.getCount() > 0) {
						ArrayList<Contact> contacts = new ArrayList<Contact>();
						while (cursor2.moveToNext()) {
							Contact item = new Contact(cursor2.getString(0),
									cursor2.getString(1), cursor2.getString(2),
									cursor2.getString(3), cursor2.getString(4),
									cursor2.getString(5), cursor2.getString(6));
							contacts.add(item);
						}
						readingRecord.setItems(contacts);
						readingRecords.add(readingRecord);
					}
					cursor2.close();
				}
			}
			cursor.close();
		}
		return readingRecords;
	}

	/**
	 * Returns every subscription ordered by id, or an empty list; positions 0 to 9 follow the
	 * listed columns.
	 */
	public List<Subscribe> getSubscribes() {
		List<Subscribe> subscribes = new ArrayList<Subscribe>();
		Cursor cursor = database.query(true, subscribeTable, new String[] {
				idColumn1, cidColumn1, channelColumn, programColumn, timeColumn,
				hostColumn, sTimeColumn, sTypeColumn, notifyColumn1,
				picUrlColumn1 }, null, null, null, null, idColumn1 + " asc",
				null);
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
			}
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				subscribes.add(new Subscribe(id, cursor.getString(1), cursor
						.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getInt(7),
						cursor.getInt(8), cursor.getString(9)));
			}
		}
		return subscribes;
	}

	/**
	 * Subscriptions for one cid with the given notify value, ordered by id; empty when none.
	 */
	public List<Subscribe> getSubscribesByCid(String cid, int notify) {
		List<Subscribe> subscribes = new ArrayList<Subscribe>();
		String where = cidColumn1 + " = ? AND "
				+ notifyColumn1 + "=" + notify;
		Cursor cursor = database.query(true, subscribeTable, new String[] {
				idColumn1, cidColumn1, channelColumn, programColumn, timeColumn,
				hostColumn, sTimeColumn, sTypeColumn, notifyColumn1,
				picUrlColumn1 }, where, new String[] { cid }, null, null, idColumn1 + " asc",
				null);
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
			}
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				subscribes.add(new Subscribe(id, cursor.getString(1), cursor
						.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getInt(7),
						cursor.getInt(8), cursor.getString(9)));
			}
		}
		return subscribes;
	}

	/**
	 * Records which notification rows a pushed message created, so deleteNotifyByMessageId can
	 * remove them by message id.
	 */
	public synchronized long insertRecvMessage(long sysNotifyId, long nid,
			String messageId) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(sysNotifyIdColumn, sysNotifyId);
		initialValues.put(nidColumn1, nid);
		initialValues.put(messageIdColumn1, messageId);
		return database.insert(recvMessageTable, null, initialValues);
	}

	/**
	 * Returns the sysnotifyid of the last matching row, or -1 when none.
	 */
	public synchronized int getRecvSysNotifyId(String messageId) {
		String where = messageIdColumn1 + " = ?";
		Cursor cursor = database.query(false, recvMessageTable,
				new String[] { sysNotifyIdColumn }, where, new String[] { messageId }, null, null,
				null, null);
		if (cursor != null) {
			int sysNotifyId = -1;
			while (cursor.moveToNext()) {
				sysNotifyId = (int) cursor.getLong(0);
			}
			cursor.close();
			return sysNotifyId;
		}
		return -1;
	}

	/**
	 * Returns the nid of the last matching row, or -1 when none.
	 */
	public synchronized long getRecvNid(String messageId) {
		String where = messageIdColumn1 + " = ?";
		Cursor cursor = database.query(false, recvMessageTable,
				new String[] { nidColumn1 }, where, new String[] { messageId }, null, null, null,
				null);
		if (cursor != null) {
			long nid = -1;
			while (cursor.moveToNext()) {
				nid = cursor.getLong(0);
			}
			cursor.close();
			return nid;
		}
		return -1;
	}

	// 存在该 messageid 的消息时返回列数，否则返回 -1
	public synchronized int findImByMessageId(String messageId) {
		// The count is of all columns in the IM table, so a found message gives that fixed number,
		// not a row count.
		String where = messageIdColumn0 + " = ?";
		Cursor cursor = database.query(imTable, null, where, new String[] { messageId }, null,
				null, null);
		int result = -1;
		if (cursor != null) {
			result = cursor.getCount() > 0 ? cursor.getColumnCount() : -1;
			cursor.close();
		}
		return result;
	}

	/**
	 * Removes every option item of one notification.
	 */
	public synchronized boolean deleteOptionNotify(long nid) {
		String where = nidColumn + "=" + nid;
		return database.delete(optionNotifyTable, where, null) > 0;
	}

	/**
	 * Deletes every row with a positive id.
	 */
	public boolean deleteRecvMessages() {
		return database.delete(recvMessageTable, "id> 0  ", null) > 0;
	}

	/**
	 * Reads both ids before deleting anything; the notification is matched through its notifyid,
	 * and the option items through nid. Either step is skipped when its id is -1.
	 */
	public synchronized void deleteNotifyByMessageId(String messageId) {
		long nid = getRecvNid(messageId);
		int sysNotifyId = getRecvSysNotifyId(messageId);
		if (sysNotifyId != -1) {
			deleteSystemNotify(sysNotifyId);
		}
		if (nid != -1) {
			// The nid passes through an int cast before widening back to long, so only values in
			// int range come through unchanged.
			deleteOptionNotify((long) (int) nid);
		}
	}
	
	/**
	 * Flattens notification records into one paging list: each record with items gets a ChannelIo
	 * header at page index 0, then one entry per item. Returns null when no entries result, and
	 * empties the input list before returning.
	 */
	public static ArrayList<PagingInfo> convertNotifies(List<ReadingRecord> readingRecords) {
		ArrayList<PagingInfo> pagingInfos = null;
		if(readingRecords != null && readingRecords.size() > 0) {
			for(int i=0; i<readingRecords.size(); i++) {
				ReadingRecord readingRecord = readingRecords.get(i);
				if(readingRecord != null) {
					ArrayList<PagingInfo> pagingInfos0 = new ArrayList<PagingInfo>();
					ArrayList<Contact> contacts = readingRecord.getItems();
					if(contacts != null) {
						pagingInfos0.add(new ChannelIo(readingRecord.getNotifyId(), readingRecord.getType(), 
								0, readingRecord.getCreatedTime()));
						if(contacts.size() == 1) {
							Contact contact = contacts.get(0);
							int currentPageIndex = 1;
							// A single item gets page index 1, or 4 when the record type is 1.
							if(readingRecord.getType() == 1) {
								currentPageIndex = 4;
							}
							PagingInfo pagingInfo = new PagingInfo(
									readingRecord.getNotifyId(), readingRecord.getType(), 
									currentPageIndex, readingRecord.getCreatedTime());
							pagingInfo.setPageData(contact);
							pagingInfos0.add(pagingInfo);
						}
						else {
							for(int j=0; j<contacts.size(); j++) {
								Contact contact = contacts.get(j);
								// With several items the first gets index 2 and the rest 3; e.g.
								// three items give 0, 2, 3, 3, and only the last is flagged
								// loading.
								int currentPageIndex = 3;
								if(j == 0) {
									currentPageIndex = 2;
								}
								PagingInfo pagingInfo = new PagingInfo(
										readingRecord.getNotifyId(), readingRecord.getType(), 
										currentPageIndex, readingRecord.getCreatedTime());
								pagingInfo.setPageData(contact);
								if(j == contacts.size() - 1) {
									pagingInfo.setLoading(true);
								}
								pagingInfos0.add(pagingInfo);
							}
						}
					}
					if(pagingInfos0.size() > 0) {
						if(pagingInfos == null) {
							pagingInfos = new ArrayList<PagingInfo>();
						}
						pagingInfos.addAll(pagingInfos0);
					}
				}
			}
		}
		// The caller's list is emptied here, so it cannot be reused after this call.
		if(readingRecords != null && !readingRecords.isEmpty()) {
			readingRecords.clear();
		}
		return pagingInfos;
	}

	/**
	 * Reads the task/resource left join ordered by task create time, then resource id, and folds a
	 * row into the previous task when its task id matches that task's id. Task columns are
	 * positions 0 to 8, resource columns 9 to 19.
	 */
	public ArrayList<Task> getTasks() {
		ArrayList<Task> tasks = new ArrayList<Task>();
		Cursor cursor = database
				.query(taskTable
						+ " as A left join resource as B on A.id=B.taskid",
						null, null, null, null, null, "A."
								+ createTimeColumn1 + ", B." + idColumn4);
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
			}
			Task task = null;
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				// Only the immediately previous task is compared, so rows of one task join
				// together only when they arrive next to each other.
				if(task != null && id.equals(task.id)) {
					if(task.resources == null) {
						task.resources = new ArrayList<DownloadTask>();
					}
					task.resources.add(new DownloadTask(cursor.getInt(9),
							cursor.getString(10), cursor.getString(11),
							cursor.getString(12), cursor.getInt(13),
							cursor.getLong(14), cursor.getInt(15),
							cursor.getInt(16), cursor.getString(17),
							cursor.getString(18), cursor.getString(19)));
					continue;
				}
				task = new Task(id, cursor.getInt(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getLong(7),
						cursor.getInt(8));
				// A task without resources gets a null join row, read as 0 at position 9, so
				// resources stays null.
				if (cursor.getInt(9) > 0) {
					task.resources = new ArrayList<DownloadTask>();
					task.resources.add(new DownloadTask(cursor.getInt(9),
							cursor.getString(10), cursor.getString(11),
							cursor.getString(12), cursor.getInt(13),
							cursor.getLong(14), cursor.getInt(15),
							cursor.getInt(16), cursor.getString(17),
							cursor.getString(18), cursor.getString(19)));
				}
				tasks.add(task);
			}
		}
		return tasks;
	}

	/**
	 * If a row with this login user and name exists, its isclick and isread are reset to 0 and the
	 * number of updated rows is returned; other fields keep their old values. Otherwise a full row
	 * is inserted and its row id (or -1) is returned.
	 */
	public synchronized long insertHelloMan(String id, String name, String userName,
			String loginUser, String url, String sex, String descrition, String address, String distance, String applyMessage) 
	{
		
		String where = loginUserColumn + "= ? AND " + "("+
		nameColumn + " = ?"+")";
		Cursor cursor = database.query(helloManTable, null, where, new String[] { loginUser, name }, null, null, null);
		long result = 0;
		if(cursor != null){
			// A matching row counts as a repeat request, so nothing new is inserted.
			if(cursor.getCount()!= 0){
				ContentValues initialValues = new ContentValues();
				initialValues.put(isClickColumn, 0);
				initialValues.put(isReadColumn2, 0);
				String where2 = loginUserColumn + "= ? AND " + "("+
						nameColumn + " = ?"+")";
				result = database.update(helloManTable, initialValues, where2, new String[] { loginUser, name });
			}else{
				ContentValues initialValues = new ContentValues();
				initialValues.put(idColumn, id);
				initialValues.put(nameColumn, name);
				initialValues.put(userNameColumn, userName);
				initialValues.put(loginUserColumn, loginUser);
				initialValues.put(urlColumn, url);
				initialValues.put(sexColumn, sex);
				initialValues.put(descriptionColumn, descrition);
				initialValues.put(addressColumn, address);
				initialValues.put(distanceColumn, distance);
				initialValues.put(applyMessageColumn, applyMessage);
				initialValues.put(isReadColumn2, 0);
				initialValues.put(isClickColumn, 0);
				result = database.insert(helloManTable, null, initialValues);
			}
		}else{
			ContentValues initialValues = new ContentValues();
			initialValues.put(idColumn, id);
			initialValues.put(nameColumn, name);
			initialValues.put(userNameColumn, userName);
			initialValues.put(loginUserColumn, loginUser);
			initialValues.put(urlColumn, url);
			initialValues.put(sexColumn, sex);
			initialValues.put(descriptionColumn, descrition);
			initialValues.put(addressColumn, address);
			initialValues.put(distanceColumn, distance);
			initialValues.put(applyMessageColumn, applyMessage);
			initialValues.put(isReadColumn2, 0);
			initialValues.put(isClickColumn, 0);
			result = database.insert(helloManTable, null, initialValues);
		}
		return result;
	}
	
	
	/**
	 * Newest rows first; positions 0, 2, 1, 4, 9, 10 and 11 are passed in that order to the
	 * GiftItem constructor.
	 */
	public List<GiftItem> getHelloMen(String loginUser){
		List<GiftItem> giftItems = new ArrayList<GiftItem>();
		Cursor cursor = queryTableByLoginUser(helloManTable, loginUser);
		if(cursor != null){
			while(cursor.moveToNext()){
				giftItems.add(new GiftItem(cursor.getInt(0), cursor.getString(2),
						cursor.getString(1), cursor.getString(4), cursor.getString(9),
						cursor.getInt(10), cursor.getInt(11)));
			}
		}
		return giftItems;
	}
	
	/**
	 * Sets isclick to 1 for the rows matching this login user and name; returns the number of rows
	 * changed.
	 */
	public int markHelloManClicked(String loginUser, String tagName){
		ContentValues initialValues = new ContentValues();
		int result;
		initialValues.put(isClickColumn, 1);
		String where = loginUserColumn + "= ? AND " + "("+
				nameColumn + " = ?"+")";
		result = database.update(helloManTable, initialValues, where, new String[] { loginUser, tagName });
		return result;
	}
	
	/**
	 * Marks all greeting rows of this login user as read; returns the number of rows changed.
	 */
	public int markHelloMenRead(String loginUser){
		ContentValues initialValues = new ContentValues();
		int result;
		initialValues.put(isReadColumn2, 1);
		String where = loginUserColumn + "= ?";
		result = database.update(helloManTable, initialValues, where, new String[] { loginUser });
		return result;
	}
	
	/**
	 * Counts this user's rows whose isread compares equal to '0'; the insert and update paths set
	 * it to the integer 0.
	 */
	public int getUnreadHelloManCount(String loginUser){
		int count = 0;
		String where = loginUserColumn + "= ? AND " + "("+
		isReadColumn2 + " = '"+ 0 +"'"+")";
		Cursor cursor = database.query(helloManTable, null, where, new String[] { loginUser }, null, null, null);
		if(cursor != null){
			count = cursor.getCount();
		}
		return count;
	}
}
