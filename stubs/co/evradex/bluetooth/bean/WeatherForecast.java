// Stand-in for the HPlus watch library's weather command bean (co.evradex.bluetooth.bean.WeatherForecast).
package co.evradex.bluetooth.bean;

/**
 * One day of weather as sent to the watch.
 */
public class WeatherForecast {

    private int altitude;
    private int currentTemperature;
    private int maxTemperature;
    private int minTemperature;
    private int lifeIndex;
    private int pressure;
    private int weatherCode;
    private int windSpeed;
    private int windDirection;
    private int winPower;
    private int ultravioletLight;

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setCurrentTemperature(int currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public int getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(int maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public int getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(int minTemperature) {
        this.minTemperature = minTemperature;
    }

    public void setLifeIndex(int lifeIndex) {
        this.lifeIndex = lifeIndex;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    public int getWinPower() {
        return winPower;
    }

    public void setWinPower(int winPower) {
        this.winPower = winPower;
    }

    public int getUltravioletLight() {
        return ultravioletLight;
    }

    public void setUltravioletLight(int ultravioletLight) {
        this.ultravioletLight = ultravioletLight;
    }

    /** The form the watch log shows, e.g. "code=101,cur=15,max=24,...". */
    @Override
    public String toString() {
        return "code=" + weatherCode + ",cur=" + currentTemperature + ",max=" + maxTemperature + ",min=" + minTemperature
                + ",pres=" + pressure + ",alt=" + altitude + ",windSpeed=" + windSpeed + ",windDir=" + windDirection
                + ",windPower=" + winPower + ",uv=" + ultravioletLight + ",life=" + lifeIndex;
    }
}
