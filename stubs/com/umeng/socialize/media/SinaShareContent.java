/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; what to share to Sina weibo.
 */
package com.umeng.socialize.media;

public class SinaShareContent extends PlatformShareContent {
}
