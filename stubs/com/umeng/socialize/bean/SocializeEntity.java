/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; what was shared, under its readable name (bean.ay is the
 * obfuscated one).
 */
package com.umeng.socialize.bean;

public class SocializeEntity extends ay {
}
