package com.galrazo.cn.commons;

/**
 * A duration in whole seconds split into hours, minutes and seconds, each as two digits
 * (for example 3725 seconds gives "01", "02", "05").
 */
public class ElapsedTime {

	private int totalSeconds;

	public void setTotalSeconds(int totalSeconds) {
		// Negative input counts as zero, so no field shows a minus sign.
		this.totalSeconds = totalSeconds < 0 ? 0 : totalSeconds;
	}

	public String getHours() {
		// Hours do not wrap at 24: 90000 seconds gives "25".
		return twoDigits(totalSeconds / 3600);
	}

	public String getMinutes() {
		return twoDigits(totalSeconds / 60 % 60);
	}

	public String getSeconds() {
		return twoDigits(totalSeconds % 60);
	}

	private static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
