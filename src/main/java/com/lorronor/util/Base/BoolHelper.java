/*
 * Maps a boolean to an int flag: true gives 1, false gives 0.
 */
package com.lorronor.util.Base;

public class BoolHelper {

    /**
     * 将boolean类型转换成int类型
     *
     * @param source
     * @return
     */
    public static int TryToInt(boolean source) {
        if (source)
            return 1;
        else
            return 0;
    }

}
