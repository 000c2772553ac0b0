/*
 * Measures and empties the app's cache directories. The internal cache is always included; the
 * external cache is included only when external storage reports mounted. Both walks recurse into
 * subfolders. Sizes are summed in bytes and turned into short text such as "1.50M", and clearing
 * deletes the contents while leaving the top cache folders in place.
 */
package com.lc.babywritingtrain.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache folders (internal, and external when mounted).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // getFolderSize returns 0 for a null folder or one that cannot be listed.
        long size = getFolderSize(context.getCacheDir());
        // Storage state is checked on every call, so an unmounted external cache is neither
        // counted nor cleared.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // A null folder or a failed listFiles call leaves nothing to do.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Contents are deleted first, because File.delete fails on a non-empty folder. A
                // delete that still fails is ignored.
                deleteContents(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            return 0;
        }
        long size = 0;
        for (File f : files) {
            // A folder entry adds the size of its contents, not its own length.
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * "0K" when empty, otherwise K, M, G or T with two decimals.
     */
    private static String getFormatSize(double size) {
        if (size == 0) {
            return "0K";
        }
        // Example: 1572864 bytes gives 1536 K and then 1.5 M. Since megaByte is not below 1 but
        // gigaByte is, the result is "1.50M".
        double kiloByte = size / 1024;
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return format(gigaByte) + "G";
        }
        return format(teraBytes) + "T";
    }

    private static String format(double value) {
        // Going through Double.toString rounds from the double's short decimal text, so 1.005
        // becomes 1.01. toPlainString keeps two decimals without an exponent, as in "1.50".
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
