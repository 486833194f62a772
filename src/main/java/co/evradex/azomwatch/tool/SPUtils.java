/*
 * Reads and writes single SharedPreferences values, by default in the "share_data" file. put()
 * picks the editor method from the value's runtime type, and get() picks the getter from the
 * default's type. A value must therefore be read with a default of the same type it was written
 * with.
 */
package co.evradex.azomwatch.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences access. Values are stored by their type (String, Integer, Boolean, Float,
 * Long, Double as its long bits) and read back by the type of the default value.
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";
    private static final String REAL_DATA_FILE = "real_data";

    public static void put(Context context, String key, Object object) {
        put(context, FILE_NAME, key, object);
    }

    public static void put(Context context, String fileName, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Double) {
            // Raw bits keep the full double precision that putFloat would lose; get() with a
            // Double default reverses this.
            editor.putLong(key, Double.doubleToRawLongBits((Double) object));
        } else {
            // Any other type, null included, is stored as its String.valueOf text, so null is
            // stored as "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply() updates the in-memory copy at once and writes to disk later, so a following
        // get() already sees the new value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return get(context, FILE_NAME, key, defaultObject);
    }

    public static Object get(Context context, String fileName, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Double) {
            // contains() is checked first because any stored long would decode into some double,
            // so a missing key must return the given default instead.
            return sp.contains(key) ? Double.longBitsToDouble(sp.getLong(key, 0L)) : defaultObject;
        }
        // A null default, or a default of any other type, returns null without reading.
        return null;
    }

    /**
     * Wipes the default file and the "real_data" file.
     */
    public static void clear(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences(REAL_DATA_FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
