/*
 * Describes one product with its category and brand, display flags, price, sales count, summary,
 * links, images and attached files. Lists of these are serialized whole into the good_cart
 * parameter by RPSaveGood_Cart and RPDeleteGood_Cart. Id and Title come from Port_EntityBase, and
 * the table name Port_Good matches the one on that base.
 */
package com.calnetia.pub.entity;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "Port_Good")
public class Port_Good extends Port_EntityBase<Object,Object,Object> implements Serializable
{
	private static final long serialVersionUID = 1599016825836658684L;
	/**
	 * Category and brand are each carried as an id and a title, the same pairs that RPGetGoods
	 * sends as filters.
	 */
	private String CategoryId;

	public String getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(String value) {

		CategoryId = value;
	}
	private String CategoryTitle;

	public String getCategoryTitle() {
		return CategoryTitle;
	}

	public void setCategoryTitle(String value) {

		CategoryTitle = value;
	}
	private String BrandId;

	public String getBrandId() {
		return BrandId;
	}

	public void setBrandId(String value) {

		BrandId = value;
	}
	private String BrandTitle;

	public String getBrandTitle() {
		return BrandTitle;
	}

	public void setBrandTitle(String value) {

		BrandTitle = value;
	}

	/**
	 * IsRed, IsHot and IsSlide are primitives, so a value the JSON leaves out reads false rather
	 * than null.
	 */
	private boolean IsRed;

	public boolean getIsRed() {
		return IsRed;
	}

	public void setIsRed(boolean value) {

		IsRed = value;
	}

	private boolean IsHot;

	public boolean getIsHot() {
		return IsHot;
	}

	public void setIsHot(boolean value) {

		IsHot = value;
	}


	private boolean IsSlide;

	public boolean getIsSlide() {
		return IsSlide;
	}

	public void setIsSlide(boolean value) {

		IsSlide = value;
	}
	
	/**
	 * Price is text, so any arithmetic has to parse it first.
	 */
	private String Price;
	public String getPrice() {

		return Price;
	}
	public void setPrice(String value) {

		Price = value;
	}
	
	/**
	 * The sales count as an int, which reads 0 when unset.
	 */
	private int SaleCout;
	public int getSaleCout() {

		return SaleCout;
	}
	public void setSaleCout(int value) {

		SaleCout = value;
	}
	
	
	private String Summary;

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String value) {
		Summary = value;
	}
	
	private  String WebUrl;
	public String getWebUrl() {
		return WebUrl;
	}
	public void setWebUrl(String value) {
		WebUrl = value;
	}
	
	private String ImageUrl;

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String value) {
		ImageUrl = value;
	}

	private String ImageUrl_Thumb;

	public String getImageUrl_Thumb() {
		return ImageUrl_Thumb;
	}

	public void setImageUrl_Thumb(String value) {
		ImageUrl_Thumb = value;
	}

	/**
	 * Nested file records; each Port_FileBase can carry its own list of goods in Tag1, and Gson
	 * walks every level when serializing.
	 */
	private List<Port_FileBase> Files;
	public List<Port_FileBase> getFiles() {
		return Files;
	}
	public void setFiles(List<Port_FileBase> value) {
		this.Files = value;
	}
}
