// Stand-in for the HeWeather SDK 3.x daily forecast bean (interfaces.heweather.com.interfacesmodule.bean.weather.forecast.ForecastBase).
package interfaces.heweather.com.interfacesmodule.bean.weather.forecast;

/**
 * One day of a forecast; all values are text, as the weather service sends them (filled by Gson).
 */
public class ForecastBase {

    /** Night weather code. */
    private String cond_code_n;
    private String tmp_max;
    private String tmp_min;
    /** Pressure, hPa. */
    private String pres;
    private String uv_index;
    /** Wind scale, e.g. "3-4". */
    private String wind_sc;
    /** Wind speed, km/h. */
    private String wind_spd;
    /** Wind direction, degrees. */
    private String wind_deg;

    public String getCond_code_n() {
        return cond_code_n;
    }

    public String getTmp_max() {
        return tmp_max;
    }

    public String getTmp_min() {
        return tmp_min;
    }

    public String getPres() {
        return pres;
    }

    public String getUv_index() {
        return uv_index;
    }

    public String getWind_sc() {
        return wind_sc;
    }

    public String getWind_spd() {
        return wind_spd;
    }

    public String getWind_deg() {
        return wind_deg;
    }
}
