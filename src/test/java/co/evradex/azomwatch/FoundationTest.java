package co.evradex.azomwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import co.evradex.azomwatch.bean.daoBean.UserInfo;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.tool.DbUtils;
import co.evradex.azomwatch.tool.SPUtils;

import org.junit.Test;

import java.util.Calendar;

public class FoundationTest extends AppTest {

    @Test
    public void userIsSavedAndReloadedPerLogin() throws Exception {
        SPUtils.put(mApp, "userName", "ann");
        UserInfo ann = UserManager.get().getUserInfo();
        ann.setHeight(181);
        UserManager.get().setUserInfo(ann);
        // a second login of the same name updates the same row
        UserManager.get().setUserInfo(ann);
        assertEquals(1, DbUtils.get().getDaoSession().getUserInfoDao().count());

        SPUtils.put(mApp, "userName", "bob");
        assertEquals(170, UserManager.get().getUserInfo().getHeight());

        resetState();
        SPUtils.put(mApp, "userName", "ann");
        UserInfo reloaded = UserManager.get().getUserInfo();
        assertNotSame(ann, reloaded);
        assertEquals(181, reloaded.getHeight());
        startServer();
    }

    @Test
    public void preferencesKeepEachType() {
        SPUtils.put(mApp, "b", true);
        SPUtils.put(mApp, "s", "x");
        SPUtils.put(mApp, "l", 5L);
        SPUtils.put(mApp, "d", 1.5);
        SPUtils.put(mApp, "real_data", "f", 36.5f);
        SPUtils.put(mApp, "real_data", "i", 7);
        assertEquals(true, SPUtils.get(mApp, "b", false));
        assertEquals("x", SPUtils.get(mApp, "s", ""));
        assertEquals(5L, SPUtils.get(mApp, "l", 0L));
        assertEquals(1.5, SPUtils.get(mApp, "d", 0.0));
        assertEquals(36.5f, SPUtils.get(mApp, "real_data", "f", 0f));
        assertEquals(7, SPUtils.get(mApp, "real_data", "i", 0));
        SPUtils.clear(mApp);
        assertFalse((Boolean) SPUtils.get(mApp, "b", false));
        assertEquals(0, SPUtils.get(mApp, "real_data", "i", 0));
    }

    @Test
    public void datesConvertAsTheScreensUseThem() {
        long day = DateUtils.string2Millis("2026-03-04");
        assertEquals("2026-03-04", DateUtils.millis2Time(day, "yyyy-MM-dd"));
        assertEquals("2026-03-04", DateUtils.getCurrentDate(DateUtils.millis2Date(day + 3600_000L)));
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        birthday.add(Calendar.DATE, 1);
        assertEquals(29, DateUtils.getAge(birthday.getTime()));
    }
}
