package com.galrazo.cn.model2;

/**
 * Contact record with a numeric code; each constructor leaves the fields it does not take null.
 */
public class ContactInfo {

	public ContactInfo(int code, String name, String email, String address,
			String zipCode) {
		this.code = code;
		this.name = name;
		this.email = email;
		this.address = address;
		this.zipCode = zipCode;
	}
	
	/**
	 * Only code and remark are set here; name, email, address and zipCode stay null.
	 */
	public ContactInfo(int code, String remark) {
		this.code = code;
		this.remark = remark;
	}
	
	public ContactInfo(int code, String name, String email, String address,
			String zipCode, String remark) {
		this.code = code;
		this.name = name;
		this.email = email;
		this.address = address;
		this.zipCode = zipCode;
		this.remark = remark;
	}
	
	/**
	 * Leaves code at 0 and every string null.
	 */
	public ContactInfo() {
		
	}
	
	public int code = 0;
	public String name;
	public String email;
	public String address;
	public String zipCode;
	public String remark;
	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(int code) {
		this.code = code;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @return the zipCode
	 */
	public String getZipCode() {
		return zipCode;
	}
	/**
	 * @param zipCode the zipCode to set
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
}
