/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (ksoap2, the SOAP client library),
 * written from the project's callers: new SoapObject(namespace, method), addProperty(name, value)
 * for the request, and getProperty(0).toString() on the reply (the method's Result text).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public String getPropertyName(int index) {
		return names.get(index);
	}

	/** The value at that index: a String for a text element, a SoapObject for a nested one. */
	public Object getProperty(int index) {
		// ksoap2 returns a SoapPrimitive, not a String, for text; both print the text.
		return values.get(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
