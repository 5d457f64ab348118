/*
 * Describes one delivery address, sent in a JSON list by RPSaveEAddress and removed by id through
 * RPDeleteEAddress; the @Table name lets xUtils store it locally. Id and Title come from
 * Port_EntityBase, and its three tags are left as Object here.
 */
package com.calnetia.pub.entity;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "Port_Address")
public class Port_Address extends Port_EntityBase<Object,Object,Object>
{

	private static final long serialVersionUID = 1599016825836658699L;
	
	/**
	 * Separate from the inherited Id, and held as a string like every other key here.
	 */
	private String ObjectId;

	public String getObjectId() {
		return ObjectId;
	}

	public void setObjectId(String objectId) {
		ObjectId = objectId;
	}
	private String Sheng;

	public String getSheng() {
		return Sheng;
	}

	public void setSheng(String sheng) {
		Sheng = sheng;
	}
	private String Shi;

	public String getShi() {
		return Shi;
	}

	public void setShi(String shi) {
		Shi = shi;
	}
	private String Xian;

	public String getXian() {
		return Xian;
	}

	public void setXian(String xian) {
		Xian = xian;
	}
	private String Lu;

	public String getLu() {
		return Lu;
	}

	public void setLu(String lu) {
		Lu = lu;
	}
	private String Address;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}
	private String AcceptName;

	public String getAcceptName() {
		return AcceptName;
	}

	public void setAcceptName(String AcceptName) {
		this.AcceptName = AcceptName;
	}
	private String ContactMobile;

	public String getContactMobile() {
		return ContactMobile;
	}

	public void setContactMobile(String ContactMobile) {
		this.ContactMobile = ContactMobile;
	}

	private String ContactPhone;

	public String getContactPhone() {
		return ContactPhone;
	}

	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}

	/**
	 * A Boolean, so it stays null when the JSON leaves it out, unlike Sort, which is a primitive
	 * and reads 0.
	 */
	private Boolean IsDefault;

	public Boolean getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(Boolean isDefault) {
		IsDefault = isDefault;
	}

	private  int Sort;

	public int getSort() {
		return Sort;
	}

	public void setSort( int sort) {
		Sort = sort;
	}

	/**
	 * Both coordinates are held as text rather than numbers, so whoever reads them has to parse
	 * them.
	 */
	private String Longitude;

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		this.Longitude = longitude;
	}

	private String Latitude;

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	
}
