/*
 * Sums file sizes under a directory recursively and turns a byte count into a two-decimal string
 * in binary units.
 */
package com.dalvevia.guanguan.util;

import java.io.File;
import java.math.BigDecimal;

public class FileSizeUtil {
	/**
	 * 递归求取文件夹大小
	 */
	public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a plain file or an unreadable folder; the resulting
            // exception is caught and the size counted so far is returned, so a plain file gives
            // 0.
            File flist[] = file.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return size;
    }
	
	public static String formatFileSize(double fileS) {
		String fileSizeString = "";
		// Each unit is 1024 times the previous one; for example 1536 divides to 1.5 and prints
		// 1.50KB, while values below 1024 print the raw double, such as 512.0Byte.
		if (fileS < 1024) {
			fileSizeString = fileS + "Byte";
		} else if (fileS < 1048576) {
			fileSizeString = new BigDecimal(Double.toString(divide(fileS, 1024))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = new BigDecimal(Double.toString(divide(fileS, 1048576))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		} else if (fileS < 1099511627776l) {
			fileSizeString = new BigDecimal(Double.toString(divide(fileS, 1073741824))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		} else {
			fileSizeString = new BigDecimal(divide(fileS, 1099511627776l)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
		}
		return fileSizeString;
    }
	private static double divide(double fileS, long divisor){
		return fileS  / divisor;
	}
}
