// Stand-in for the HeWeather SDK 3.x entry point (interfaces.heweather.com.interfacesmodule.view.HeWeather): asks the
// app's server stand-in (GET /weather/forecast at the "server_url" setting) instead of the HeWeather service.
package interfaces.heweather.com.interfacesmodule.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import co.evradex.azomwatch.tool.HttpUtils;
import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.weather.forecast.Forecast;

public class HeWeather {

    public interface OnResultWeatherForecastBeanListener {
        void onError(Throwable throwable);

        void onSuccess(List<Forecast> forecasts);
    }

    /**
     * The forecast for "longitude,latitude", delivered on the main thread. The server answers in Chinese and
     * metric units only, so lang and unit are not sent.
     */
    public static void getWeatherForecast(Context context, String location, Lang lang, Unit unit,
                                          OnResultWeatherForecastBeanListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JsonObject answer = HttpUtils.get(context, "/weather/forecast?location=" + URLEncoder.encode(location, "UTF-8"), JsonObject.class);
                int status = answer.get("status").getAsInt();
                if (status != 200) {
                    throw new IOException("weather status " + status);
                }
                List<Forecast> forecasts = new Gson().fromJson(answer.get("forecast"), new TypeToken<List<Forecast>>() {}.getType());
                handler.post(() -> listener.onSuccess(forecasts));
            } catch (IOException | RuntimeException e) {
                handler.post(() -> listener.onError(e));
            }
        }).start();
    }
}
