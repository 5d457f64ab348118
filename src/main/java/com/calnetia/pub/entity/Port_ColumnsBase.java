/*
 * Describes one column entry: its parent, type, other name, web and image addresses, update time
 * and page count. It extends the raw Port_EntityBase, so its three tags are plain Object, and its
 * Serializable declaration repeats what the base already gives.
 */
package com.calnetia.pub.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "Port_ColumnsBase")
public class Port_ColumnsBase extends Port_EntityBase implements Serializable {

	private static final long serialVersionUID = 1599016825836658683L;

	@Column(column="parentId")
	private String parentId;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * The accessors are spelled Android_Packet, while Gson and xUtils work with the field name
	 * android_packet.
	 */
	private String android_packet;

	public String getAndroid_Packet() {
		return android_packet;
	}

	public void setAndroid_Packet(String android_packet) {
		this.android_packet = android_packet;
	}

	private boolean isHome;

	public boolean getIsHome() {
		return isHome;
	}

	public void setIsHome(boolean isHome) {

		this.isHome = isHome;
	}

	private String columnType;

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	private String otherName;

	public String getOtherName() {
		return otherName;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	private String webUrl;

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	private String ImageUrl;

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.ImageUrl = imageUrl;
	}

	/**
	 * Held as text, so no date format is enforced here.
	 */
	private String updateTime;
	public String getUpdateTime()
	{
		return updateTime;
	}

	public void setUpdateTime(String value)
	{
		this.updateTime = value;
	}

	/**
	 * A primitive int, so it reads 0 until set.
	 */
	private int pageCount;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
