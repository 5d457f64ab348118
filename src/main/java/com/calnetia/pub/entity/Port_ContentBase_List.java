/*
 * Wraps an ArrayList of Port_ContentBase in the field hotList, so the list serializes as one
 * object; the getter hands back the held list itself.
 */
package com.calnetia.pub.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Port_ContentBase_List implements Serializable
{
	
	private static final long serialVersionUID = 8617819406206644217L;
	
	private ArrayList<Port_ContentBase> hotList;

	public ArrayList<Port_ContentBase> getHotList() {
		
		return hotList;
	}

	public void setHotList(ArrayList<Port_ContentBase> list) {
		
		this.hotList =  list;
	}
	

}
