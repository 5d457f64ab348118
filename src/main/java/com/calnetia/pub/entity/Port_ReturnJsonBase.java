/*
 * Generic reply envelope holding a success flag, a message and a typed payload as unchecked plain
 * properties.
 */
package com.calnetia.pub.entity;

public class Port_ReturnJsonBase<T> {

	/**
	 * 是否成功
	 */
	protected Boolean IsSuccess;

	/**
	 * 返回信息
	 */
	protected String ResultMsg;

	/**
	 * 业务数据
	 */
	@SuppressWarnings("hiding")
	protected T Data;

	/**
	 * Boxed Boolean that stays null if never set, so unboxing it in a condition can throw.
	 */
	public Boolean getIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(Boolean isSuccess) {
		IsSuccess = isSuccess;
	}

	public String getResultMsg() {
		return ResultMsg;
	}

	public void setResultMsg(String resultMsg) {
		ResultMsg = resultMsg;
	}

	public T getData() {
		return Data;
	}

	public void setData(T data) {
		Data = data;
	}
}
