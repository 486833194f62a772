// Stand-in for the HPlus watch library's firmware version bean (co.evradex.bluetooth.bean.DeviceVersionBean).
package co.evradex.bluetooth.bean;

/**
 * The server's firmware version (filled by Gson).
 */
public class DeviceVersionBean {

    private int ver;
    /** 0 forced upgrade, 1 upgrade if newer, else offer with both versions. */
    private int object;

    public int getVer() {
        return ver;
    }

    public int getObject() {
        return object;
    }
}
