// Stand-in for the HPlus watch library's device info bean (co.evradex.bluetooth.bean.DeviceInfoData).
package co.evradex.bluetooth.bean;

/**
 * What the watch tells about itself after connecting. Stored by the app as JSON (Gson).
 */
public class DeviceInfoData {

    /** Firmware version as integer text, e.g. "110". */
    private String version;
    private boolean hasDial;
    private String name;

    public DeviceInfoData(String version, boolean hasDial, String name) {
        this.version = version;
        this.hasDial = hasDial;
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public boolean isHasDial() {
        return hasDial;
    }

    public String getName() {
        return name;
    }
}
