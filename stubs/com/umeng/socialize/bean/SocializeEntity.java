/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; what was shared, passed to the share listener. The app reads
 * nothing from it.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
