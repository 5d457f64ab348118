package com.calnetia.pub;

/// <summary>
/// 常量
/// </summary>
public class Constants {
    // 缓存版本文件的Key
    public static final String AppLastVersion = "AppLastVersion";
}
