/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; what to share to one platform: text e, title b, link c, picture a.
 * The platform classes (QQShareContent, WeiXinShareContent, ...) are this under their names.
 */
package com.umeng.socialize.media;

public class PlatformShareContent implements UMediaObject {

	private String text;

	private String title;

	private String targetUrl;

	private UMediaObject media;

	/** The text. */
	public void e(String text) {
		this.text = text;
	}

	/** The title. */
	public void b(String title) {
		this.title = title;
	}

	/** The link. */
	public void c(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/** The picture. */
	public void a(UMediaObject media) {
		this.media = media;
	}

	@Override
	public String toString() {
		return "title=" + title + ", text=" + text + ", link=" + targetUrl + ", picture=" + media;
	}
}
