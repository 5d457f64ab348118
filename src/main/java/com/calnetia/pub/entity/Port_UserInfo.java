/*
 * Serializable user record persisted through xUtils annotations, keyed by UserId in the Id column,
 * with the name and login date held as public String fields.
 */
package com.calnetia.pub.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "Port_Good")
public class Port_UserInfo implements Serializable {

	private static final long serialVersionUID = 100000345L;

	public Port_UserInfo() {
	}

	@Column(column = "Id")
	@Id
	public String UserId;

	/**
	 * 用户名
	 */
	public String UserName;

	public String LoginDate;
}
