/*
 * Holds an enabled flag with maximum, minimum and count values. Each constructor sets only some of
 * them, and the rest keep their field defaults.
 */
package com.galrazo.cn.model2;

public class LimitSettings {

	public LimitSettings(boolean enabled, int maxValue) {
		this.enabled = enabled;
		this.maxValue = maxValue;
	}
	
	public LimitSettings(boolean enabled, int minValue, int count) {
		this.enabled = enabled;
		this.minValue = minValue;
		this.count = count;
	}
	public LimitSettings() {
		
	}
	
	public LimitSettings(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean enabled;
	/**
	 * Both bounds default to 9999. new LimitSettings(true, 5) leaves minValue 9999 and count 0,
	 * while the three-argument form leaves maxValue 9999.
	 */
	public int maxValue = 9999;
	public int minValue = 9999;
	public int count = 0;
	
	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	
	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}
	
	
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
	
	
}
