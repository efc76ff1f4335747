/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the platform list under its readable name (bean.p is the
 * obfuscated name of the same list; the callers use both).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, WEIXIN, WEIXIN_CIRCLE, YIXIN, YIXIN_CIRCLE, QQ, QZONE, RENREN
}
