package com.galrazo.cn.model2;

/**
 * Social-account binding parsed from the user detail; type codes 5, 3 and 4 are assigned by
 * UserDetailParser.
 */
public class SnsBinding {
	
	/**
	 * The avatorUrl argument is stored in avatarUrl.
	 */
	public SnsBinding(int type, int status, String bindId, String bindName, String avatorUrl) {
		this.type = type;
		this.status = status;
		this.bindId = bindId;
		this.bindName = bindName;
		avatarUrl = avatorUrl;
	}
	
	public int type = 0;
	public int status = 0;
	public String bindId;
	public String bindName;
	public String avatarUrl;

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * @return the bindId
	 */
	public String getBindId() {
		return bindId;
	}
	/**
	 * @param bindId the bindId to set
	 */
	public void setBindId(String bindId) {
		this.bindId = bindId;
	}
	
	/**
	 * @return the bindName
	 */
	public String getBindName() {
		return bindName;
	}
	/**
	 * @param bindName the bindName to set
	 */
	public void setBindName(String bindName) {
		this.bindName = bindName;
	}
	
	/**
	 * @return the avatarUrl
	 */
	public String getAvatarUrl() {
		return avatarUrl;
	}
	/**
	 * @param avatorUrl the avatarUrl to set
	 */
	public void setAvatarUrl(String avatorUrl) {
		avatarUrl = avatorUrl;
	}
	
	/**
	 * True only for status 1; 0, 2 or any other value counts as not bound.
	 */
	public boolean isBound() {
		return status == 0 ? false : status == 1;
	}
}
