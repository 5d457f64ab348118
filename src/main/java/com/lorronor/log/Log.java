/*
 * Sends error messages to Android's log under one fixed tag; String.valueOf turns a null message
 * into the text "null".
 */
package com.lorronor.log;

/**
 * 日志输出，统一使用同一个Tag
 */
public class Log {
    public static final String TAG = "lorronor";

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        android.util.Log.e(TAG, String.valueOf(msg), tr);
    }
}
