/*
 * Adds up the bytes of a file, or of every file under a directory, recursively, and scales the
 * total to the requested unit.
 */
package com.tordarex.home.utils;

import java.io.File;

public class FileSizeUtil {

    /**
     * 文件或文件夹（含其中所有文件）的大小，sizeType：1 B，2 KB，3 MB，4 GB。
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        // For example, 3,145,728 bytes with sizeType 3 is 3,145,728 / 1024² = 3.0.
        return getSize(new File(filePath)) / Math.pow(1024, sizeType - 1);
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        // Null for a plain file or a missing path; length() then gives the file's size, or 0 when
        // nothing exists there.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}
