// Stand-in for the HeWeather SDK 3.x unit option (interfaces.heweather.com.interfacesmodule.bean.Unit).
package interfaces.heweather.com.interfacesmodule.bean;

public enum Unit {
    METRIC,
    IMPERIAL
}
