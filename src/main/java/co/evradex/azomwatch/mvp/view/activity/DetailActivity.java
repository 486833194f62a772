/*
 * Shows one kind of health data, chosen by the "type" extra, for today, the current week or the
 * current month. Each period button calls showPeriod, which works out the first and last date of
 * the period, queries that type's table for the logged-in user between those dates, and turns the
 * rows into a list of typed entries. Each type has its own mix of title, chart, detail or list
 * entries. A new DetailAdapter is set each time with the type, the mode and that list.
 */
package co.evradex.azomwatch.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.adapter.DetailAdapter;
import co.evradex.azomwatch.base.BaseActivity;
import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.bean.BloodDetailData;
import co.evradex.azomwatch.bean.HeartDetailData;
import co.evradex.azomwatch.bean.HomeDataMultipleEntity;
import co.evradex.azomwatch.bean.SleepDetailData;
import co.evradex.azomwatch.bean.SleepListDetailData;
import co.evradex.azomwatch.bean.StepDetailData;
import co.evradex.azomwatch.bean.ThermometerDetailData;
import co.evradex.azomwatch.bean.daoBean.RealOxygenData;
import co.evradex.azomwatch.bean.daoBean.SleepData;
import co.evradex.azomwatch.greendao.BloodDataDao;
import co.evradex.azomwatch.greendao.DaoSession;
import co.evradex.azomwatch.greendao.HeartDataDao;
import co.evradex.azomwatch.greendao.RealOxygenDataDao;
import co.evradex.azomwatch.greendao.SleepDataDao;
import co.evradex.azomwatch.greendao.StepDataDao;
import co.evradex.azomwatch.greendao.ThermometerDataDao;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.tool.DbUtils;
import co.evradex.azomwatch.tool.SPUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The detail of one kind of data, as DetailAdapter rows built from the logged-in user's records
 * of today, this week (Monday to Sunday) or this month.
 */
public class DetailActivity extends BaseActivity {
    /** Data type codes, as DetailAdapter knows them. */
    public static final int TYPE_STEP = 2;
    public static final int TYPE_SLEEP = 3;
    public static final int TYPE_HEART = 4;
    public static final int TYPE_BLOOD = 5;
    public static final int TYPE_OXYGEN = 12;
    public static final int TYPE_THERMOMETER = 13;

    /** Chart modes: one day, one week, one month. */
    private static final int MODE_DAY = 0;
    /**
     * These modes also go to DateUtils.slotOf and to the detail data builders, which group the
     * records by them.
     */
    private static final int MODE_WEEK = 1;
    private static final int MODE_MONTH = 2;

    /**
     * Set once from the launching intent; it picks the table, the title and the rows.
     */
    private int mType;
    private RecyclerView mRecyclerView;
    private View mEmptyTv;
    /**
     * Emptied and refilled on every period change, then handed to the new adapter.
     */
    private List<HomeDataMultipleEntity> mList = new ArrayList<>();

    public static void startDetailActivity(Context context, int type) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initParams(Intent intent) {
        // A missing extra falls back to step data.
        mType = intent.getIntExtra("type", TYPE_STEP);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.detail_recycler_view);
        mEmptyTv = findViewById(R.id.detail_empty);
        findViewById(R.id.detail_day).setOnClickListener(this);
        findViewById(R.id.detail_week).setOnClickListener(this);
        findViewById(R.id.detail_month).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The screen opens on the day view.
        showPeriod(MODE_DAY);
    }

    @Override
    public void onClickView(View view) {
        if (view.getId() == R.id.detail_day) {
            showPeriod(MODE_DAY);
        } else if (view.getId() == R.id.detail_week) {
            showPeriod(MODE_WEEK);
        } else if (view.getId() == R.id.detail_month) {
            showPeriod(MODE_MONTH);
        }
    }

    /** Rebuilds the rows from the records of the period that holds today. */
    private void showPeriod(int mode) {
        DaoSession session = DbUtils.get().getDaoSession();
        // The user name comes from shared preferences; with none stored it is "", which matches no
        // user's rows.
        String userName = (String) SPUtils.get(mContext, "userName", "");
        Calendar calendar = Calendar.getInstance();
        // In day mode no step back is made, so the first and last date are both today.
        if (mode != MODE_DAY) {
            // Back to the first day: today's slot is its weekday (Monday 0) or day of month - 1.
            calendar.add(Calendar.DAY_OF_MONTH, -DateUtils.slotOf(calendar.getTimeInMillis() / 1000, mode));
        }
        String from = DateUtils.getCurrentDate(calendar.getTime());
        if (mode == MODE_WEEK) {
            // Monday plus 6 days is Sunday: on a Wednesday the slot is 2, so the calendar goes
            // back 2 days to Monday and forward 6 to Sunday.
            calendar.add(Calendar.DAY_OF_MONTH, 6);
        } else if (mode == MODE_MONTH) {
            // Month mode ends on the last day of the month, found with getActualMaximum: on the
            // 17th of April the calendar goes back 16 days to the 1st and then jumps to the 30th.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        String to = DateUtils.getCurrentDate(calendar.getTime());
        mList.clear();
        switch (mType) {
            case TYPE_STEP:
                setToolbarTitle(getString(R.string.screens_title_step));
                // Step, heart, blood and thermometer rows go through a builder that takes the
                // mode, and one built object feeds both the chart entry and the detail entry.
                StepDetailData step = StepDetailData.from(session.getStepDataDao().queryBuilder()
                        .where(StepDataDao.Properties.UserName.eq(userName), StepDataDao.Properties.Date.between(from, to))
                        .list(), mode);
                mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_STEP_CHART, step));
                mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_DETAIL, step));
                break;
            case TYPE_SLEEP:
                setToolbarTitle(getString(R.string.screens_title_sleep));
                List<SleepData> sleepList = session.getSleepDataDao().queryBuilder()
                        .where(SleepDataDao.Properties.UserName.eq(userName), SleepDataDao.Properties.Date.between(from, to))
                        .list();
                // A single day gives a SleepDetailData; a week or month gives a
                // SleepListDetailData laid out from the period's first date.
                Object sleep = mode == MODE_DAY ? SleepDetailData.from(sleepList) : SleepListDetailData.from(sleepList, from);
                mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_SLEEP_CHART, sleep));
                mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_DETAIL, sleep));
                break;
            case TYPE_HEART:
                setToolbarTitle(getString(R.string.screens_title_heart));
                HeartDetailData heart = HeartDetailData.from(session.getHeartDataDao().queryBuilder()
                        .where(HeartDataDao.Properties.UserName.eq(userName), HeartDataDao.Properties.Date.between(from, to))
                        .list(), mode);
                mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_SINGLE_TITLE, heart));
                mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_HEART_CHART, heart));
                mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_DETAIL, heart));
                break;
            case TYPE_BLOOD:
                setToolbarTitle(getString(R.string.screens_title_blood));
                BloodDetailData blood = BloodDetailData.from(session.getBloodDataDao().queryBuilder()
                        .where(BloodDataDao.Properties.UserName.eq(userName), BloodDataDao.Properties.Date.between(from, to))
                        .list(), mode);
                mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_SINGLE_TITLE, blood));
                mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_BLOOD_CHART, blood));
                mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_DETAIL, blood));
                break;
            case TYPE_OXYGEN:
                setToolbarTitle(getString(R.string.screens_title_oxygen));
                // Newest first: the title shows the latest reading, the list every reading.
                List<RealOxygenData> oxygenList = session.getRealOxygenDataDao().queryBuilder()
                        .where(RealOxygenDataDao.Properties.UserName.eq(userName), RealOxygenDataDao.Properties.Date.between(from, to))
                        .orderDesc(RealOxygenDataDao.Properties.Timestamp)
                        .list();
                // With no oxygen readings no entry is added, which leaves the list empty.
                if (!oxygenList.isEmpty()) {
                    mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_SINGLE_TITLE, oxygenList.get(0)));
                }
                for (RealOxygenData oxygen : oxygenList) {
                    mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_SINGLE_LIST, oxygen));
                }
                break;
            case TYPE_THERMOMETER:
                setToolbarTitle(getString(R.string.screens_title_thermometer));
                ThermometerDetailData thermometer = ThermometerDetailData.from(session.getThermometerDataDao().queryBuilder()
                        .where(ThermometerDataDao.Properties.UserName.eq(userName), ThermometerDataDao.Properties.Date.between(from, to))
                        .list(), mode);
                mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_SINGLE_TITLE, thermometer));
                mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_THERMOMETER_CHART, thermometer));
                mList.add(new HomeDataMultipleEntity(DetailAdapter.TYPE_DETAIL, thermometer));
                break;
        }
        // The list stays empty only for oxygen without readings or for a type code no case
        // handles; every other case always adds entries.
        mEmptyTv.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        // A new layout manager and adapter are set on each period change, so the adapter always
        // gets the current mode.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(new DetailAdapter(mContext, mType, mode, mList));
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }
}
