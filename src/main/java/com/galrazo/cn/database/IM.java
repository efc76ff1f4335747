package com.galrazo.cn.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Message entity carrying sender, receiver, content and media metadata. It is declared Parcelable,
 * but writeToParcel writes nothing and there is no CREATOR, so it does not survive being passed
 * through a Parcel.
 */
public class IM implements Parcelable {
	// 发送方向，接收，发送。
	public static final int DIRECTION_IN = 0;
	public static final int DIRECTION_OUT = 1;
	public static final int DIRECTION_NONE = -1;
	// 消息内容类型
	public static final int SEND_TYPE_TEXT = 0;
	public static final int SEND_TYPE_IMAGE = 1;
	public static final int SEND_TYPE_AUDIO = 2;
	public static final int SEND_TYPE_VIDEO = 3;

	private long sendTime;// 发送时间
	private String sender;// 发送者
	private String receiver;// 接收者
	private String content;// 内容
	private String path;// 文件路径
	private long duration;// 时长

	private String flag = "false";

	private int kind = 0;

	private int state;

	private int priority = 0;// 优先级

	/**
	 * The constructors replace a null or empty token with "aa", but setToken stores whatever it is
	 * given, including null.
	 */
	private String token = "";// 标识符，为空时使用 "aa"

	private List<ImContent> messages;// 消息内容

	public static final int READ_STATE_UNREAD = 0;// 未读

	public static final int READ_STATE_READ = 1;// 已读

	public static final int READ_STATE_DELETED = 2;// 已删除
	
	/**
	 * stime is an int widened to long, so send times that do not fit in an int cannot be passed
	 * here; use setSendTime for larger values.
	 */
	public IM(int stime, String sender, String receiver, int state, 
			String content, String path, long duration, String flag, int kind, int priority,String token) {
		super();
		this.sendTime = stime;
		this.sender = sender;
		this.receiver = receiver;
		setState(state);
		this.content = content;
		this.path = path;
		this.duration = duration;
		this.flag = flag;
		this.kind = kind;
		this.priority = priority;
		// Null and empty are treated alike, so token is never null or empty right after
		// construction.
		if (token == null || token.equals("")) {
			this.token = "aa";
		}else {
			this.token = token;
		}
		
	}
	
	/**
	 * Same as the other constructor, except sendTime stays 0 until setSendTime is called.
	 */
	public IM( String sender, String receiver, int state, 
			String content, String path, long duration, String flag, int kind, int priority,String token) {
		super();
		this.sender = sender;
		this.receiver = receiver;
		setState(state);
		this.content = content;
		this.path = path;
		this.duration = duration;
		this.flag = flag;
		this.kind = kind;
		this.priority = priority;
		if (token == null || token.equals("")) {
			this.token = "aa";
		}else {
			this.token = token;
		}
		
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setMessages(List<ImContent> messages) {
		this.messages = messages;
	}

	public List<ImContent> getMessages() {
		return messages;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getKind() {
		return kind;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Intentionally empty in effect: no fields are written, so an unparcelled copy would hold none
	 * of this object's data.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
}
