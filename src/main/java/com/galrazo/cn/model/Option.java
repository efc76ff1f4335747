package com.galrazo.cn.model;

/**
 * A label and its value (an id and its version, a station id and its data version). Never null:
 * both start as "" and null becomes "".
 */
public class Option {

	private String label = "";
	private String value = "";

	public Option() {
	}

	public Option(String label, String value) {
		// Goes through the setters, so a null argument becomes "" here too.
		setLabel(label);
		setValue(value);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label != null ? label : "";
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value != null ? value : "";
	}
}
