/*
 * Hands out one shared greenDAO session: get() lazily makes the single holder, and getDaoSession()
 * opens the writable database on its first call and then keeps returning that same session.
 */
package co.evradex.azomwatch.tool;

import co.evradex.azomwatch.AZomApp;
import co.evradex.azomwatch.greendao.DaoMaster;
import co.evradex.azomwatch.greendao.DaoSession;

/**
 * Holds the app database "azom_watch.db", opened on first use.
 */
public class DbUtils {
    private static final String DB_NAME = "azom_watch.db";
    private static DbUtils sInstance;

    private DaoSession mDaoSession;

    private DbUtils() {
    }

    public static synchronized DbUtils get() {
        if (sInstance == null) {
            sInstance = new DbUtils();
        }
        return sInstance;
    }

    public synchronized DaoSession getDaoSession() {
        // Both methods are synchronized, so two threads cannot open the database twice.
        if (mDaoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AZomApp.getInstance(), DB_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
