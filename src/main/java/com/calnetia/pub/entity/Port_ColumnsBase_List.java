/*
 * Wraps an ArrayList of Port_ColumnsBase in the field list, so a whole list serializes as one
 * object.
 */
package com.calnetia.pub.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Port_ColumnsBase_List implements Serializable
{
	
	private static final long serialVersionUID = 8617819406206644217L;
	
	private ArrayList<Port_ColumnsBase> list;

	public ArrayList<Port_ColumnsBase> getList() {
		
		return list;
	}

	public void setList(ArrayList<Port_ColumnsBase> list) {
		
		this.list =  list;
	}
	

}
