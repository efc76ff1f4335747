package com.galrazo.cn.model2;

/**
 * One field of a SOAP request that WebServiceClient builds: the element name and its text.
 */
public class NameValue {
	private final String name;
	private final String value;

	public NameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
