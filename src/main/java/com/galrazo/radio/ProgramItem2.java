/*
 * Serializable value that holds a program entry's kind, name, id and state, with constants for two
 * kinds and four states. Matching through isSameProgram depends on kind: named entries match on
 * name alone, while default entries must match name, id and state.
 */
package com.galrazo.radio;

import java.io.Serializable;

public class ProgramItem2 implements Serializable {
	private static final long serialVersionUID = 1;

	public static final int KIND_DEFAULT = 0;
	public static final int KIND_NAMED = 1;

	public static final int STATE_OFF = 0;
	public static final int STATE_ON = 1;
	public static final int STATE_SCHEDULED = 2;
	public static final int STATE_PLAYING = 3;

	private int kind = KIND_DEFAULT;
	private String name = "";
	private long programId = 0;
	private int state = STATE_OFF;

	public ProgramItem2(String name) {
		this.name = name;
	}

	public ProgramItem2(int kind, String name, long programId) {
		this.kind = kind;
		this.name = name;
		this.programId = programId;
	}

	public ProgramItem2(String name, long programId, int state) {
		this.name = name;
		this.programId = programId;
		this.state = state;
	}

	/**
	 * Overwrites all four fields at once, so a single instance can be reused for another entry.
	 */
	public void update(int kind, String name, long programId, int state) {
		this.kind = kind;
		this.name = name;
		this.programId = programId;
		this.state = state;
	}

	/**
	 * 类型为KIND_NAMED且ID与给出ID相同时返回true。
	 *
	 * @param id
	 *            节目ID
	 */
	public boolean matchesProgramId(long id) {
		return kind == KIND_NAMED && programId == id;
	}

	/**
	 * Both items must have the same kind, and a null name on either side gives false for both
	 * kinds.
	 */
	public boolean isSameProgram(ProgramItem2 item2) {
		if (item2 == null || item2.getKind() != kind) {
			return false;
		}

		if (kind == KIND_NAMED) {
			return item2.getName() != null && item2.getName().equals(name);
		} else {
			return name != null && name.equals(item2.getName()) && programId == item2.getProgramId() && state == item2.getState();
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setProgramId(long programId) {
		this.programId = programId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public long getProgramId() {
		return programId;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getKind() {
		return kind;
	}
}
