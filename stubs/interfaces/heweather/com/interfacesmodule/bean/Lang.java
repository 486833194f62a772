// Stand-in for the HeWeather SDK 3.x language option (interfaces.heweather.com.interfacesmodule.bean.Lang).
package interfaces.heweather.com.interfacesmodule.bean;

public enum Lang {
    CHINESE_SIMPLIFIED,
    ENGLISH
}
