/*
 * A brand entry with a picture address and an IsRed flag, mapped by xUtils to table Port_Brand; Id
 * and Title come from Port_EntityBase.
 */
package com.calnetia.pub.entity;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "Port_Brand")
public class Port_Brand extends Port_EntityBase<Object,Object,Object>
{
	private static final long serialVersionUID = 1599016825836658684L;
	private boolean IsRed;

	public boolean getIsRed() {
		return IsRed;
	}

	public void setIsRed(boolean isRed) {

		this.IsRed = isRed;
	}
	
	private String ImageUrl;

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.ImageUrl = imageUrl;
	}
	
}
