/*
 * Two-argument callback with no result, typed by its two generic parameters.
 */
package com.lorronor.util;

public interface Action2<T1, T2> {
    /**
     * 定义回调“方法”，用户调用对象所要执行的事件
     */
    public void doCallBack(T1 t1, T2 t2);
}
