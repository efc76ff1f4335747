/*
 * Holds two strings that are never null, because both constructors and both setters replace null
 * with "".
 */
package com.galrazo.cn.model;

public class TextPair {
	private String first;
	private String second;

	public TextPair() {
		this.first = "";
		this.second = "";
	}

	/**
	 * Both fields start as "", so a null argument leaves that side empty. For example, new
	 * TextPair(null, "x") gives first "" and second "x".
	 */
	public TextPair(String first, String second) {
		this.first = "";
		this.second = "";
		
		if (first != null) {
			this.first = first;
		}
		if (second != null) {
			this.second = second;
		}
	}

	public void setFirst(String first) {
		if (first != null) {
			this.first = first;
		} else {
			this.first = "";
		}
	}

	public String getFirst() {
		return this.first;
	}

	public void setSecond(String second) {
		if (second != null) {
			this.second = second;
		} else {
			this.second = "";
		}
	}

	public String getSecond() {
		return this.second;
	}
}
