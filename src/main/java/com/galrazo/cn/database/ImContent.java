package com.galrazo.cn.database;

/**
 * One part of a chat message, a row of the content table: its row id, the id of its IM row (imid),
 * the content type (0 text, 1 image, 2 voice, 3 video), the text, the link (the file's server
 * address), the local path, the format and the length (the voice length, or a question id).
 */
public class ImContent {

	private int contentType;

	private String text;

	private String link;

	private String path;

	private String format;

	/**
	 * Its meaning depends on contentType: the voice length, or a question id. Check the type
	 * before reading it.
	 */
	private long length;

	/**
	 * A content read back from the content table; its row id and imid are not kept.
	 */
	public ImContent(int id, int imId, int contentType, String text, String link,
			String path, String format, long length) {
		// Delegates, so both paths set the fields the same way. The dropped id and imId cannot be
		// recovered from this object.
		this(contentType, text, link, path, format, length);
	}

	/**
	 * A new content; AppDatabase stores it under the row id of its message.
	 */
	public ImContent(int contentType, String text, String link, String path,
			String format, long length) {
		this.contentType = contentType;
		this.text = text;
		this.link = link;
		this.path = path;
		this.format = format;
		this.length = length;
	}

	public int getContentType() {
		return contentType;
	}

	public String getText() {
		return text;
	}

	public String getLink() {
		return link;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Set when a received file has been downloaded to this device.
	 */
	public void setPath(String path) {
		// path is the only field that changes after construction.
		this.path = path;
	}

	public String getFormat() {
		return format;
	}

	public long getLength() {
		return length;
	}
}
