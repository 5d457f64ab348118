/*
 * One-argument callback that returns a value of type Result.
 */
package com.lorronor.util;

public interface Func1<T, Result> {
    /**
     * 定义回调“方法”，用户调用对象所要执行的事件
     */
    public Result doCallBack(T t);
}
