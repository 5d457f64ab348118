/*
 * Holds one region record: a code, a display name and the code of its parent region, with plain
 * getters and setters.
 */
package com.calnetia.pub.entity;

/**
 * 省、市、区：编码、名称与上级编码
 */
public class City {
	private String code;
	private String name;
	private String pcode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}
