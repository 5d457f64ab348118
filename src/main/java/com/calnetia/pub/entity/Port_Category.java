/*
 * A category node placed in a tree by TreeLevel and linked to its parent through ParentId and
 * ParentTitle. Tag1 is typed as a list of Port_Good, so goods can hang under the category. It maps
 * to table Port_Category.
 */
package com.calnetia.pub.entity;

import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

@Table(name = "Port_Category")
public class Port_Category extends Port_EntityBase<List<Port_Good>,Object,Object>
{
	private static final long serialVersionUID = 1599016825836658685L;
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

	public void setImageUrl(String value) {
		ImageUrl = value;
	}
	/**
	 * Depth within the category tree; a primitive int, so it reads 0 when never set.
	 */
	private int TreeLevel;

	public int getTreeLevel() {
		return TreeLevel;
	}

	public void setTreeLevell(int value) {
		TreeLevel = value;
	}
	private String ParentId;

	public String getParentId() {
		return ParentId;
	}

	public void setParentId(String value) {
		ParentId = value;
	}
	private String ParentTitle;

	public String getParentTitle() {
		return ParentTitle;
	}

	public void setParentTitle(String value) {
		ParentTitle = value;
	}
}
