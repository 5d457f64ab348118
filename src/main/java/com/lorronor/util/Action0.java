/*
 * No-argument, no-result callback; HeadImageViewPager runs one when its last page is reached.
 */
package com.lorronor.util;

public interface Action0 {
    /**
     * 定义回调“方法”，用户调用对象所要执行的事件
     */
    public void doCallBack();
}
