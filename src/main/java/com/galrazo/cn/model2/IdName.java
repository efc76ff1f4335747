/*
 * Pairs an integer id with a name string; both fields are public, so the accessors are optional
 * paths to the same values.
 */
package com.galrazo.cn.model2;

public class IdName {

	public int id;
	public String name;

	public IdName(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
