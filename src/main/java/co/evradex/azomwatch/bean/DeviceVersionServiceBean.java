package co.evradex.azomwatch.bean;

import co.evradex.bluetooth.bean.DeviceVersionBean;

/**
 * The server's watch firmware (GET /firmware/version): its version and the file to flash.
 */
public class DeviceVersionServiceBean extends BaseEntity {
    private DeviceVersionBean directoryListing;
    private String filePath;

    public DeviceVersionBean getDirectoryListing() {
        return directoryListing;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
