package co.evradex.azomwatch.tool;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * @return true if the directory exists or was created
     */
    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }
}
