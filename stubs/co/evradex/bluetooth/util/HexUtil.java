// Stand-in for the HPlus watch library's number helper (co.evradex.bluetooth.util.HexUtil).
package co.evradex.bluetooth.util;

import java.util.Locale;

public class HexUtil {

    /** The value with the given number of decimals, e.g. setformat(1, 36.56f) = "36.6". */
    public static String setformat(int decimals, float value) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
