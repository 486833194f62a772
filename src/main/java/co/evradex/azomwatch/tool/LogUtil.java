package co.evradex.azomwatch.tool;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; a class tag uses its simple name.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(Class<?> clazz, String msg) {
        Log.e(clazz.getSimpleName(), msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(Class<?> clazz, String msg) {
        Log.i(clazz.getSimpleName(), msg);
    }
}
