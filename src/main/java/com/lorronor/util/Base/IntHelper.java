package com.lorronor.util.Base;

public class IntHelper extends ObjectHelper {
    /**
     * 判断字符串是否只由数字组成
     *
     * @param source
     * @return
     */
    public static boolean IsInt(String source) {
        // Only ASCII digits pass; signs, spaces and decimal points make it false.
        if (source == null || source == "")
            return false;
        else
            return source.matches("\\d+");
    }

    /**
     * 将字符串转化成int。如果字符串为无效，返回defaultValue参数值
     *
     * @param source       需要被转换成int的字符串
     * @param defaultValue 如果当前字符串不是int,则返回此值
     * @return
     */
    public static int AsInt(String source, int defaultValue) {
        // Digit strings above 2147483647 pass IsInt but give defaultValue too.
        if (IsInt(source))
            try {
                return Integer.valueOf(source);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        else
            return defaultValue;

    }

}
