/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the platform list.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, WEIXIN, WEIXIN_CIRCLE, YIXIN, YIXIN_CIRCLE, QQ, QZONE, RENREN
}
