// Stand-in for the HPlus watch library's firmware upgrader (behind HPlusBleManager.getDfuController()): instead of
// running Nordic's DfuService it reports the same LocalBroadcasts, so DfuServiceListenerHelper's listeners see
// starting, 0..100 %, completed (or an error), and the simulated watch takes the new firmware and drops the link.
package co.evradex.bluetooth;

import android.app.ActivityThread;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import co.evradex.bluetooth.bean.DeviceInfoData;
import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuController {

    /** Time between two progress reports. */
    private static final long STEP_MS = 100;

    private final HPlusBleManager mManager;

    DfuController(HPlusBleManager manager) {
        mManager = manager;
    }

    /**
     * Upgrades the connected watch from a local firmware file. The simulated watch's image starts with a
     * line "version=NNN", which becomes its version; other files upgrade without changing it.
     */
    public void startFirmwareUpgrade(String filePath) {
        BluetoothDevice device = mManager.getLastDevice();
        if (device == null) {
            System.out.println("WATCH firmware upgrade: no watch");
            return;
        }
        String address = device.getAddress();
        File file = filePath == null ? null : new File(filePath);
        if (!mManager.isConnected()) {
            error(address, DfuBaseService.ERROR_DEVICE_DISCONNECTED);
            return;
        }
        if (file == null || !file.isFile()) {
            error(address, DfuBaseService.ERROR_FILE_NOT_FOUND);
            return;
        }
        String version = readVersion(file);
        System.out.println("WATCH <- firmware " + file.getName() + " (" + file.length() + " bytes)");
        // Speed is a fixed figure that would send the file in ten 100 ms steps (a 2000-byte file
        // gives 2000 / 10 / 100 = 2 B/ms). Nordic's DfuBaseService instead measures the speed from
        // the bytes it actually sends.
        float speed = file.length() / 10f / STEP_MS;
        Handler handler = new Handler(Looper.getMainLooper());
        int[] steps = {DfuBaseService.PROGRESS_CONNECTING, DfuBaseService.PROGRESS_STARTING,
                0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100,
                DfuBaseService.PROGRESS_VALIDATING, DfuBaseService.PROGRESS_DISCONNECTING};
        for (int i = 0; i < steps.length; i++) {
            int progress = steps[i];
            // Each progress step is posted on a fixed 100 ms timer, whatever the file size.
            // Nordic's service reports progress as the data is transferred.
            handler.postDelayed(() -> progress(address, progress, speed), i * STEP_MS);
        }
        handler.postDelayed(() -> {
            progress(address, DfuBaseService.PROGRESS_COMPLETED, speed);
            DeviceInfoData info = mManager.getDeviceInfo();
            if (version != null) {
                mManager.setDeviceInfo(new DeviceInfoData(version, info.isHasDial(), info.getName()));
            }
            System.out.println("WATCH firmware upgraded to " + mManager.getDeviceInfo().getVersion());
            mManager.disConnectDevice();
        }, steps.length * STEP_MS);
    }

    private static String readVersion(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            if (line != null && line.matches("version=\\d+")) {
                return line.substring("version=".length());
            }
        } catch (IOException e) {
            System.out.println("WATCH firmware unreadable: " + e.getMessage());
        }
        return null;
    }

    private static void progress(String address, int progress, float speed) {
        Intent intent = new Intent(DfuBaseService.BROADCAST_PROGRESS);
        intent.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address);
        intent.putExtra(DfuBaseService.EXTRA_DATA, progress);
        intent.putExtra(DfuBaseService.EXTRA_SPEED_B_PER_MS, speed);
        intent.putExtra(DfuBaseService.EXTRA_AVG_SPEED_B_PER_MS, speed);
        intent.putExtra(DfuBaseService.EXTRA_PART_CURRENT, 1);
        intent.putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1);
        LocalBroadcastManager.getInstance(ActivityThread.currentApplication()).sendBroadcast(intent);
    }

    private static void error(String address, int error) {
        System.out.println("WATCH firmware upgrade failed: " + error);
        Intent intent = new Intent(DfuBaseService.BROADCAST_ERROR);
        intent.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address);
        intent.putExtra(DfuBaseService.EXTRA_DATA, error);
        intent.putExtra(DfuBaseService.EXTRA_ERROR_TYPE, DfuBaseService.ERROR_TYPE_OTHER);
        new Handler(Looper.getMainLooper()).post(
                () -> LocalBroadcastManager.getInstance(ActivityThread.currentApplication()).sendBroadcast(intent));
    }
}
