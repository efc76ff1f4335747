/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the platform list under its obfuscated name (bean.SHARE_MEDIA is
 * the readable name of the same list).
 */
package com.umeng.socialize.bean;

public enum p {
	SINA, WEIXIN, WEIXIN_CIRCLE, YIXIN, YIXIN_CIRCLE, QQ, QZONE, RENREN
}
