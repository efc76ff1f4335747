/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; what to share to YiXin.
 */
package com.umeng.socialize.yixin.media;

import com.umeng.socialize.media.PlatformShareContent;

public class YiXinShareContent extends PlatformShareContent {
}
