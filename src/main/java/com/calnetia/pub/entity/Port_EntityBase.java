/*
 * Shared base for the entity classes. It holds a string Id, which xUtils treats as the primary key
 * in column "Id", and a Title. It also has three generic tags whose types each subclass picks, for
 * example a list of goods under a category. Being abstract, it is used only through those
 * subclasses.
 */
package com.calnetia.pub.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "Port_Good")
public abstract class Port_EntityBase<T1,T2,T3> implements Serializable
{
	@Column(column = "Id")
	@Id
	private  String Id;
	public String getId() {

		return Id;
	}
	public void setId(String value) {

		Id = value;
	}

	private String Title;
	public String getTitle() {

		return Title;
	}
	public void setTitle(String value) {

		Title = value;
	}
	
	private T1 Tag1;
	public T1 getTag1() {

		return Tag1;
	}
	public void setTag1(T1 value) {

		Tag1 = value;
	}
	private T2 Tag2;
	public T2 getTag2() {

		return Tag2;
	}
	public void setTag2(T2 value) {

		Tag2 = value;
	}
	private T3 Tag3;
	public T3 getTag3() {

		return Tag3;
	}
	public void setTag3(T3 value) {

		Tag3 = value;
	}
	
	
}
