// Stand-in for the HeWeather SDK 3.x forecast bean (interfaces.heweather.com.interfacesmodule.bean.weather.forecast.Forecast).
package interfaces.heweather.com.interfacesmodule.bean.weather.forecast;

import java.util.List;

/**
 * The forecast of one place, one entry a day (filled by Gson).
 */
public class Forecast {

    private List<ForecastBase> daily_forecast;

    public List<ForecastBase> getDaily_forecast() {
        return daily_forecast;
    }
}
