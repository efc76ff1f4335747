package com.galrazo.cn.database;

import java.io.Serializable;

/**
 * Row model for chat records. The fields are public and the getters and setters add no checks, so
 * both access paths are interchangeable.
 */
public class MessageRecord implements Serializable {
	
	//自增ID，主键
	public int recordId;
	//发送人的ID
	public String sender;
	//接收人的ID
	public String receiver;
	//消息方向，0：接收，1：发送
	public int direction;
	//消息类型
	public int contentType;
	//消息id
	public String messageId;
	//消息的扩展字段
	public String extra;
	//文本消息
	public String text;
	//文件的服务器地址
	public String fileUrl;
	//文件的本地地址
	public String localPath;
	//发送消息的状态
	public int sendType;
	
	//创建时间
	public int createdTime;
	//是否已播放
	public int playFlag;


	//构造函数

	public MessageRecord(int recordId, String sender, int direction,
			int contentType, String receiver, String fileUrl, int sendType,
			String messageId, String extra, String text, int createdTime,
			String localPath, int playFlag) {
		super();
		this.recordId = recordId;
		this.sender = sender;
		this.direction = direction;
		this.contentType = contentType;
		this.receiver = receiver;
		this.fileUrl = fileUrl;
		this.sendType = sendType;
		this.messageId = messageId;
		this.extra = extra;
		this.text = text;
		this.createdTime = createdTime;
		this.localPath = localPath;
		this.playFlag = playFlag;
	}

	//构造函数

	public MessageRecord(String sender, int direction, int contentType,
			String receiver, String fileUrl, int sendType, String messageId,
			String extra, String text, int createdTime, String localPath,
			int playFlag) {
		super();
		this.sender = sender;
		this.direction = direction;
		this.contentType = contentType;
		this.receiver = receiver;
		this.fileUrl = fileUrl;
		this.sendType = sendType;
		this.messageId = messageId;
		this.extra = extra;
		this.text = text;
		this.createdTime = createdTime;
		this.localPath = localPath;
		this.playFlag = playFlag;
	}

	//无参构造函数

	public MessageRecord() {
	}

	/**
	 * Partial record: sender, messageId and text stay null, and recordId, direction and
	 * contentType stay 0.
	 */
	public MessageRecord( String receiver,int playFlag,int createdTime, String extra) {
		this.receiver = receiver;
		this.extra = extra;
		this.playFlag = playFlag;
		this.createdTime = createdTime;
	}
	
	//getter和setter方法

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(int createdTime) {
		this.createdTime = createdTime;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getPlayFlag() {
		return playFlag;
	}

	public void setPlayFlag(int playFlag) {
		this.playFlag = playFlag;
	}

	
}
