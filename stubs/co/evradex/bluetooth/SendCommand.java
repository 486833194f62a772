// Stand-in for the HPlus watch library's command sender (behind HPlusBleManager.getSendCommand()): the simulated
// watch keeps every command it receives, e.g. "setStepGoalCommand(8000)", and logs it as "WATCH <- ...".
package co.evradex.bluetooth;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import co.evradex.bluetooth.bean.WeatherForecast;

public class SendCommand {

    private final HPlusBleManager mManager;
    private final List<String> mSentCommands = new CopyOnWriteArrayList<>();
    private volatile WeatherForecast mLastWeather;

    SendCommand(HPlusBleManager manager) {
        mManager = manager;
    }

    /** Commands the watch received, oldest first; clear() it to start over. */
    public List<String> getSentCommands() {
        return mSentCommands;
    }

    /** The last weather the watch received, or null. */
    public WeatherForecast getLastWeather() {
        return mLastWeather;
    }

    public void sendWeatherForecast(WeatherForecast weatherForecast) {
        if (send("sendWeatherForecast", weatherForecast)) {
            mLastWeather = weatherForecast;
        }
    }

    public void sendHeartAllDay(boolean open) {
        send("sendHeartAllDay", open);
    }

    public void sendTurnWristScreenCommand(boolean open) {
        send("sendTurnWristScreenCommand", open);
    }

    public void setAlarmClock(int hour, int minute) {
        send("setAlarmClock", hour, minute);
    }

    public void setStepGoalCommand(int step) {
        send("setStepGoalCommand", step);
    }

    public void setForgingGoalCommand(int walk, int run, int climb, int ride, int swim, int indoorRun) {
        send("setForgingGoalCommand", walk, run, climb, ride, swim, indoorRun);
    }

    public void sendSedentaryCommand(boolean open, int interval, int startHour, int startMinute, int endHour, int endMinute) {
        send("sendSedentaryCommand", open, interval, startHour, startMinute, endHour, endMinute);
    }

    public void clearHistoryData() {
        send("clearHistoryData");
    }

    /** The watch turns off, so the link drops. */
    public void sendShutdownDeviceCommand() {
        if (send("sendShutdownDeviceCommand")) {
            mManager.disConnectDevice();
        }
    }

    /** The watch reboots, so the link drops. */
    public void sendRestartDeviceCommand() {
        if (send("sendRestartDeviceCommand")) {
            mManager.disConnectDevice();
        }
    }

    public void setSexCommand(boolean male) {
        send("setSexCommand", male);
    }

    public void setHeightCommand(int height) {
        send("setHeightCommand", height);
    }

    public void setWeightCommand(int weight) {
        send("setWeightCommand", weight);
    }

    public void setScreenSaveCommand(int seconds) {
        send("setScreenSaveCommand", seconds);
    }

    public void setAgeCommand(int age) {
        send("setAgeCommand", age);
    }

    /** A phone notification shown on the watch. */
    public void sendNotification(String appName, String title, String text) {
        send("sendNotification", appName, title, text);
    }

    /** Only a connected watch receives a command; otherwise it is dropped. */
    private boolean send(String name, Object... args) {
        StringBuilder command = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            command.append(i == 0 ? "" : ",").append(args[i]);
        }
        command.append(')');
        if (!mManager.isConnected()) {
            System.out.println("WATCH not connected, dropped " + command);
            return false;
        }
        mSentCommands.add(command.toString());
        System.out.println("WATCH <- " + command);
        return true;
    }
}
