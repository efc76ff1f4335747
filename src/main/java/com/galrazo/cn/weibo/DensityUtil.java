package com.galrazo.cn.weibo;

import android.content.Context;

/**
 * Converts density-independent pixels to the screen's pixels.
 */
public class DensityUtil {

	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// The 0.5 rounds to nearest: 11dp at density 1.5 is 16.5, giving 17.
		return (int) (dip * density + 0.5f);
	}
}
