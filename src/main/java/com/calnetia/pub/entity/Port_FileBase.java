/*
 * Describes one attached file or content item: a link to another record, summary and detail text,
 * file and thumbnail addresses, size, format, author, creation date, browse and comment counts,
 * and an operate type. Goods list their files through Port_Good.Files. Tag1 here is typed as a
 * list of Port_Good, so the two types can nest inside each other. It maps to table Port_FileBase.
 */
package com.calnetia.pub.entity;

import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

@Table(name = "Port_FileBase")
public class Port_FileBase extends Port_EntityBase<List<Port_Good>,Object,Object>
{
	private static final long serialVersionUID = 4242521147261245282L;

	/**
	 * Refers to another record by its id, separately from this entry's own inherited Id.
	 */
	private String ObjectId;

	public String getObjectId() {
		return ObjectId;
	}

	public void setObjectId(String objectId) {
		ObjectId = objectId;
	}
	private String ObjectType;

	public String getObjectType() {
		return ObjectType;
	}

	public void setObjectType(String ObjectType) {
		this.ObjectType = ObjectType;
	}
	private String Summary;

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String Summary) {
		this.Summary = Summary;
	}

	private String Detail;

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String value) {
		Detail = value;
	}
	private String FileURL;

	public String getFileURL() {
		return FileURL;
	}

	public void setFileURL(String fileURL) {
		this.FileURL = fileURL;
	}

	private String FileURL_Thumb;

	public String getFileURL_Thumb() {
		return FileURL_Thumb;
	}

	public void setFileURL_Thumb(String fileThumbURL) {
		this.FileURL_Thumb = fileThumbURL;
	}

	/**
	 * An int, so it tops out at Integer.MAX_VALUE and reads 0 when never set.
	 */
	private int Size;

	public int getSize() {
		return Size;
	}

	public void setSize(int value) {
		Size = value;
	}
	private String Format;

	public String getFormat() {
		return Format;
	}

	public void setFormat(String value) {
		Format = value;
	}
	private String Author;

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		this.Author = author;
	}
	/**
	 * Held as text, not as a date type, so no format is checked.
	 */
	private String CreateDate;

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		this.CreateDate = createDate;
	}
	/**
	 * BrowseCout and CommentCout are ints that stay 0 until set; Gson matches JSON keys to field
	 * names, so their spelling matters.
	 */
	private int BrowseCout;

	public int getBrowseCout() {
		return BrowseCout;
	}

	public void setBrowseCout(int browseCout) {
		this.BrowseCout = browseCout;
	}

	private int CommentCout;

	public int getCommentCout() {
		return CommentCout;
	}

	public void setCommentCout(int commentCout) {
		this.CommentCout = commentCout;
	}

	/**
	 * The setter's parameter is named contentType, but it sets OperateType.
	 */
	private String OperateType;

	public String getOperateType() {
		return OperateType;
	}

	public void setOperateType(String contentType) {
		this.OperateType = contentType;
	}
}
