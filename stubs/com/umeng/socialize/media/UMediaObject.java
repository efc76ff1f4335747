/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; what can be handed to the SDK to share: a picture (UMImage) or
 * the content for one platform (the *ShareContent classes).
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
