/*
 * Declares a table-mapped entity that leaves all three type parameters of Port_EntityBase as
 * Object.
 */
package com.calnetia.pub.entity;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "Port_ContentBase")
public class Port_ContentBase extends Port_EntityBase<Object,Object,Object>
{
	private static final long serialVersionUID = 1599016825836658686L;
}
