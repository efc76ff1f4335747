package com.galrazo.cn.model;

/**
 * Label and text pair of a registration result: the text holds the new guid, the label the
 * outcome code. Both start as "" and a null argument keeps "".
 */
public class TextPair2 {

	private String label = "";
	private String text = "";

	public TextPair2() {
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label != null ? label : "";
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// Null becomes "", so getText never returns null, even before a guid is set.
		this.text = text != null ? text : "";
	}
}
