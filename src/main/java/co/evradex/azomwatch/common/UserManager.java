package co.evradex.azomwatch.common;

import java.util.Calendar;

import co.evradex.azomwatch.AZomApp;
import co.evradex.azomwatch.bean.daoBean.UserInfo;
import co.evradex.azomwatch.greendao.UserInfoDao;
import co.evradex.azomwatch.tool.DbUtils;
import co.evradex.azomwatch.tool.SPUtils;

/**
 * The current user's profile and settings, kept in the UserInfo table (one row per userName).
 */
public class UserManager {
    private static UserManager sInstance;

    private UserInfo mUserInfo;

    private UserManager() {
    }

    public static synchronized UserManager get() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    /**
     * @return the cached user if it belongs to the SPUtils "userName", else that user's stored row,
     * else a new user with default settings; never null
     */
    public synchronized UserInfo getUserInfo() {
        String userName = (String) SPUtils.get(AZomApp.getInstance(), "userName", "");
        if (mUserInfo != null && userName.equals(mUserInfo.getUserName() == null ? "" : mUserInfo.getUserName())) {
            return mUserInfo;
        }
        mUserInfo = null;
        if (!userName.isEmpty()) {
            mUserInfo = getUserInfoDao().queryBuilder()
                    .where(UserInfoDao.Properties.UserName.eq(userName))
                    .unique();
        }
        if (mUserInfo == null) {
            mUserInfo = newUserInfo();
            if (!userName.isEmpty()) {
                mUserInfo.setUserName(userName);
                // As at registration (SetUserInfoActivity), the nickname starts as the user name.
                mUserInfo.setNickname(userName);
            }
        }
        return mUserInfo;
    }

    /**
     * Login: caches the user and stores it, in the row of the same userName if there is one.
     */
    public synchronized void setUserInfo(UserInfo userInfo) {
        UserInfo stored = getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.UserName.eq(userInfo.getUserName()))
                .unique();
        userInfo.setId(stored == null ? null : stored.getId());
        getUserInfoDao().insertOrReplace(userInfo);
        mUserInfo = userInfo;
    }

    public synchronized void updateUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        getUserInfoDao().insertOrReplace(userInfo);
    }

    public void updateUserInfo() {
        updateUserInfo(getUserInfo());
    }

    private UserInfoDao getUserInfoDao() {
        return DbUtils.get().getDaoSession().getUserInfoDao();
    }

    private UserInfo newUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setGender(true);
        userInfo.setHeight(170);
        userInfo.setWeight(60);
        userInfo.setBirthyear(1990);
        userInfo.setAge(Calendar.getInstance().get(Calendar.YEAR) - 1990);
        userInfo.setStepGoal(8000);
        userInfo.setWalkGoal(5000);
        userInfo.setRunGoal(5);
        userInfo.setClimbGoal(5000);
        userInfo.setRideGoal(10);
        userInfo.setSwimGoal(10);
        userInfo.setIndoorRunGoal(5000);
        userInfo.setSleepGoalHour(8);
        userInfo.setSleepGoalMinute(0);
        userInfo.setKeepScreenTime(5);
        userInfo.setAlarmClockData("07:00");
        userInfo.setIsAlarmClockDataMorning(true);
        userInfo.setSedentaryReminderStartTime("09:00");
        userInfo.setIsSedentaryReminderStartTimeMorning(true);
        userInfo.setSedentaryReminderEndTime("06:00");
        userInfo.setIsSedentaryReminderEndTimeMorning(false);
        userInfo.setSedentaryReminderInterval(60);
        userInfo.setMetric(true);
        return userInfo;
    }
}
