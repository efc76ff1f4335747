/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; what to share to the WeChat circle.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.PlatformShareContent;

public class CircleShareContent extends PlatformShareContent {
}
