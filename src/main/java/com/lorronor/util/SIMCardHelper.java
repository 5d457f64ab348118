/*
 * Reads the device identifier and the subscriber identifier from the telephony service. Each
 * method returns an empty string when the value is null or when the lookup throws.
 */
package com.lorronor.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡信息
 */
public class SIMCardHelper {
    /**
     * 设备号(IMEI)，取不到时返回空字符串
     */
    public static String getIMEI(Context context) {
        try {
            // A null service makes the next call throw, and the catch below turns that into an
            // empty string.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 用户识别码(IMSI)，取不到时返回空字符串
     */
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }
}
