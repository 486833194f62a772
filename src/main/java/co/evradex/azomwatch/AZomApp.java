package co.evradex.azomwatch;

import android.app.Application;

import co.evradex.azomwatch.common.AutoConnect;

/**
 * 应用入口
 */
public class AZomApp extends Application {

    private static AZomApp sInstance;

    /**
     * Whether the splash has been shown in this process.
     */
    private boolean mShowSplash;

    public static AZomApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Connects to the bound watch, if there is one, and keeps what it syncs.
        AutoConnect.get().startAutoConnect();
    }

    public void setShowSplash(boolean showSplash) {
        mShowSplash = showSplash;
    }

    public boolean getShowSplash() {
        return mShowSplash;
    }
}
