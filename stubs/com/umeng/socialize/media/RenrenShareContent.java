/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; what to share to Renren: text e, link d, picture a.
 */
package com.umeng.socialize.media;

public class RenrenShareContent implements UMediaObject {

	private String text;

	private String targetUrl;

	private UMediaObject media;

	public RenrenShareContent() {
	}

	/** The text. */
	public void e(String text) {
		this.text = text;
	}

	/** The link. */
	public void d(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/** The picture. */
	public void a(UMediaObject media) {
		this.media = media;
	}

	@Override
	public String toString() {
		return "text=" + text + ", link=" + targetUrl + ", picture=" + media;
	}
}
