/*
 * Adds up the bytes of every file under the app's internal cache directory, and under its external
 * cache directory when external storage is mounted, walking subdirectories recursively. The total
 * is formatted by Utils.formatFileSize.
 */
package co.evradex.azomwatch.tool;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * App cache size.
 */
public class CleanDataUtils {

    /**
     * @return the size of the internal and (if mounted) external cache dirs, formatted
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return Utils.formatFileSize(size);
    }

    private static long getFolderSize(File file) {
        // The external cache directory can be null, and a missing path counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the directory cannot be read, and such a directory adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
