package com.calnetia.pub.entity;

import java.io.Serializable;
import java.util.List;

public class Port_PageListBase<T> implements Serializable {

	/**
	 * Serializing a page succeeds only if every element of PageData is itself serializable.
	 */
	private static final long serialVersionUID = 8617819406206644210L;

	public Port_PageListBase() {

	}

	/**
	 * The fields are public and the accessors touch the same fields, so direct writes and setter
	 * calls are interchangeable.
	 */
	public List<T> PageData;

	/**
	 * 得到PageData
	 * 
	 * @return PageData List<T>
	 */
	public List<T> getPageData() {
		return PageData;
	}

	/**
	 * 设置PageData
	 * 
	 * @param value
	 *            List<T>
	 */
	public void setPageData(List<T> value) {
		PageData = value;
	}

	public int PageSize;

	/**
	 * 得到PageSize
	 * 
	 * @return PageSize int
	 */
	public int getPageSize() {
		return PageSize;
	}

	/**
	 * 设置PageSize
	 * 
	 * @param value
	 *            int
	 */
	public void setPageSize(int value) {
		PageSize = value;
	}

	public int PageIndex;

	/**
	 * 得到PageIndex
	 * 
	 * @return PageIndex int
	 */
	public int getPageIndex() {
		return PageIndex;
	}

	/**
	 * 设置PageIndex
	 * 
	 * @param value
	 *            int
	 */
	public void setPageIndex(int value) {
		PageIndex = value;
	}

	/**
	 * PageCount is stored as given; nothing here derives it from DataCount and PageSize or keeps
	 * the three consistent.
	 */
	public int PageCount;

	/**
	 * 得到PageCount
	 * 
	 * @return PageCount int
	 */
	public int getPageCount() {
		return PageCount;
	}

	/**
	 * 设置PageCount
	 * 
	 * @param value
	 *            int
	 */
	public void setPageCount(int value) {
		PageCount = value;
	}

	public int DataCount;

	/**
	 * 得到DataCount
	 * 
	 * @return DataCount int
	 */
	public int getDataCount() {
		return DataCount;
	}

	/**
	 * 设置DataCount
	 * 
	 * @param value
	 *            int
	 */
	public void setDataCount(int value) {
		DataCount = value;
	}
}
