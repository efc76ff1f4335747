/*
 * Mutable bean holding one account's nickname, its UserInfoHolder token and an integer type; the
 * no-argument constructor leaves the token null and the type 0.
 */
package com.galrazo.cn.weibologin;

import com.galrazo.cn.weibo.UserInfoHolder;

public class AccountInfo {
	public AccountInfo() {
	}

	public AccountInfo(String nickname, UserInfoHolder token, int type) {
		this.nickname = nickname;
		this.token = token;
		this.type = type;
	}

	/**
	 * Starts as an empty string, but setNickname and the three-argument constructor can still
	 * store null.
	 */
	private String nickname = "";
	private UserInfoHolder token;
	private int type;

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return this.nickname;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setToken(UserInfoHolder token) {
		this.token = token;
	}

	public UserInfoHolder getToken() {
		return token;
	}
}
