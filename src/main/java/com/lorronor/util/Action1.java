/*
 * One-argument callback with no result; DialogForCustomer passes it the clicked button's code.
 */
package com.lorronor.util;

public interface Action1<T1> {
    /**
     * 定义回调“方法”，用户调用对象所要执行的事件
     */
    public void doCallBack(T1 t1);
}
