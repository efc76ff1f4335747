/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the YiXin handler under its readable name.
 */
package com.umeng.socialize.yixin.controller;

import android.content.Context;

public class UMYXHandler extends a_2 {

	public UMYXHandler(Context context, String appKey) {
		super(context, appKey);
	}
}
