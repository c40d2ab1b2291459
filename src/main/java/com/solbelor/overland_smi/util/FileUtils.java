package com.solbelor.overland_smi.util;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    public static boolean isFileExists(String filePath) {
        return isFileExists(new File(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * The part after the last "/", e.g. "a/b/x.jpg" gives "x.jpg".
     */
    public static String getFileName(String filePath) {
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }

    /**
     * Total size in bytes of the files under the folder; 0 when it does not exist.
     */
    public static long getDirLength(String dirPath) {
        return getDirLength(new File(dirPath));
    }

    private static long getDirLength(File dir) {
        long len = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                len += file.isDirectory() ? getDirLength(file) : file.length();
            }
        }
        return len;
    }

    /**
     * e.g. 1536 gives "1.50KB".
     */
    public static String byte2FitMemorySize(long byteNum) {
        if (byteNum < 1024) {
            return String.format(Locale.getDefault(), "%.2fB", (double) byteNum);
        } else if (byteNum < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", (double) byteNum / 1024);
        } else if (byteNum < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", (double) byteNum / (1024 * 1024));
        } else {
            return String.format(Locale.getDefault(), "%.2fGB", (double) byteNum / (1024 * 1024 * 1024));
        }
    }

    /**
     * Deletes everything inside the folder and keeps the folder. True when all of it went.
     */
    public static boolean deleteFilesInDir(String dirPath) {
        return deleteFilesInDir(new File(dirPath));
    }

    private static boolean deleteFilesInDir(File dir) {
        boolean result = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    result &= deleteFilesInDir(file);
                }
                result &= file.delete();
            }
        }
        return result;
    }
}
