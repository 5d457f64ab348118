package com.calnetia.pub.entity;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "Port_Order")
public class Port_Order extends Port_EntityBase<Object, Object, Object> implements Serializable {

	/**
	 * Changing this value makes Java serialization reject Port_Order instances that were written
	 * under the old value.
	 */
	private static final long serialVersionUID = 1599016825836658600L;

	private String UserId;

	/**
	 * 得到UserId
	 * 
	 * @return UserId String
	 */
	public String getUserId() {
		return UserId;
	}

	/**
	 * 设置UserId
	 * 
	 * @param value
	 *            String
	 */
	public void setUserId(String value) {
		UserId = value;
	}

	private String AcceptName;

	/**
	 * 得到AcceptName
	 * 
	 * @return AcceptName String
	 */
	public String getAcceptName() {
		return AcceptName;
	}

	/**
	 * 设置AcceptName
	 * 
	 * @param value
	 *            String
	 */
	public void setAcceptName(String value) {
		AcceptName = value;
	}

	private String Mobile;

	/**
	 * 得到Mobile
	 * 
	 * @return Mobile String
	 */
	public String getMobile() {
		return Mobile;
	}

	/**
	 * 设置Mobile
	 * 
	 * @param value
	 *            String
	 */
	public void setMobile(String value) {
		Mobile = value;
	}

	private String Telphone;

	/**
	 * 得到Telphone
	 * 
	 * @return Telphone String
	 */
	public String getTelphone() {
		return Telphone;
	}

	/**
	 * 设置Telphone
	 * 
	 * @param value
	 *            String
	 */
	public void setTelphone(String value) {
		Telphone = value;
	}

	private String Address;

	/**
	 * 得到Address
	 * 
	 * @return Address String
	 */
	public String getAddress() {
		return Address;
	}

	/**
	 * 设置Address
	 * 
	 * @param value
	 *            String
	 */
	public void setAddress(String value) {
		Address = value;
	}

	/**
	 * Count is kept as text and nothing here checks that it is numeric, so callers must parse it
	 * and handle null themselves.
	 */
	private String Count;

	/**
	 * 得到Count
	 * 
	 * @return Count String
	 */
	public String getCount() {
		return Count;
	}

	/**
	 * 设置Count
	 * 
	 * @param value
	 *            String
	 */
	public void setCount(String value) {
		Count = value;
	}

	/**
	 * Price is also kept as text, with the same parsing and null handling left to callers.
	 */
	private String Price;

	/**
	 * 得到Price
	 * 
	 * @return Price String
	 */
	public String getPrice() {
		return Price;
	}

	/**
	 * 设置Price
	 * 
	 * @param value
	 *            String
	 */
	public void setPrice(String value) {
		Price = value;
	}

	/**
	 * CreateDate is plain text; no date format is enforced here.
	 */
	private String CreateDate;

	/**
	 * 得到CreateDate
	 * 
	 * @return CreateDate String
	 */
	public String getCreateDate() {
		return CreateDate;
	}

	/**
	 * 设置CreateDate
	 * 
	 * @param value
	 *            String
	 */
	public void setCreateDate(String value) {
		CreateDate = value;
	}

	private String StatuesDes;

	/**
	 * 得到StatuesDes
	 * 
	 * @return StatuesDes String
	 */
	public String getStatuesDes() {
		return StatuesDes;
	}

	/**
	 * 设置StatuesDes
	 * 
	 * @param value
	 *            String
	 */
	public void setStatuesDes(String value) {
		StatuesDes = value;
	}

	/**
	 * The list is read through getGoodsDes but written through setGoods. The setter keeps the
	 * caller's own list, so later changes to that list show through the getter.
	 */
	private List<Port_Good> Goods;

	/**
	 * 得到Goods
	 * 
	 * @return Goods List<Port_Good>
	 */
	public List<Port_Good> getGoodsDes() {
		return Goods;
	}

	/**
	 * 设置Goods
	 * 
	 * @param value
	 *            List<Port_Good>
	 */
	public void setGoods(List<Port_Good> value) {
		Goods = value;
	}

}
