/*
 * Small file utilities that turn a byte count into a two-decimal size string with a B, KB, MB or
 * GB unit, and check whether a path exists.
 */
package com.lorronor.util.Base;

import java.io.File;
import java.text.DecimalFormat;

public class FileHelper {

    /**
     * 格式化文件大小输出文件大小，单位KB,MB,GB
     */
    public static String FormetFileSize(long fileS) {
        // 转换文件大小
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "0B";
        // The unit is the largest power of 1024 not above the count: 1536 bytes gives 1536/1024 =
        // "1.50KB" and 512 gives "512.00B", while zero skips every branch and stays "0B".
        if (fileS != 0) {
            if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "KB";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "GB";
            }
        }
        return fileSizeString;
    }

    /**
     * 检查文件是否存在
     *
     * @param fileFullName
     * @return
     */
    public static boolean Exists(String fileFullName) {
        File f = new File(fileFullName);
        return f.exists();
    }

}
