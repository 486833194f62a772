/*
 * Lists workouts filtered by two values, mType and mPeriod, and a change to either one calls
 * requestData. Replies for "all" come back through the view callbacks. Replies for day, week and
 * month arrive as EventBus MessageEvents. Every reply path checks mPeriod, so a reply for a period
 * no longer selected is dropped. showList refills mList in place, because the adapter holds that
 * same list.
 */
package co.evradex.azomwatch.mvp.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.adapter.ExerciseAdapter;
import co.evradex.azomwatch.base.BaseFragment;
import co.evradex.azomwatch.bean.daoBean.SportDetailData;
import co.evradex.azomwatch.common.MessageEvent;
import co.evradex.azomwatch.mvp.Contract.ExerciseContract;
import co.evradex.azomwatch.mvp.presenter.ExercisePresenter;
import co.evradex.azomwatch.mvp.view.activity.SportDetailActivity;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.widgets.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Exercise tab: the user's workouts, all or of today / this week / this month, of one sport type
 * or all types.
 */
public class ExerciseFragment extends BaseFragment<ExerciseContract.IExercisePresenter>
        implements ExerciseContract.IExerciseView, ExerciseAdapter.OnItemListener, View.OnClickListener {

    /**
     * Each period value equals its button's index in mPeriodButtons minus one. Buttons 0..3 (all,
     * day, week, month) map to -1..2.
     */
    private static final int PERIOD_ALL = -1;
    private static final int PERIOD_DAY = 0;
    private static final int PERIOD_WEEK = 1;
    private static final int PERIOD_MONTH = 2;

    private Spinner mTypeSpinner;
    private Button[] mPeriodButtons;
    private TextView mEmptyTv;
    private RecyclerView mRecyclerView;
    private ExerciseAdapter mAdapter;
    /**
     * The adapter shares this list, so it is cleared and refilled in place rather than replaced.
     */
    private List<SportDetailData> mList = new ArrayList<>();
    /** Sport type code, -1 for all types. */
    private int mType = -1;
    private int mPeriod = PERIOD_ALL;

    public static ExerciseFragment newInstance() {
        return new ExerciseFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment stays registered from onCreate to onDestroy, so events can arrive whether
        // or not it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_exercise;
    }

    @Override
    protected ExerciseContract.IExercisePresenter createPresenter() {
        return new ExercisePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTypeSpinner = mView.findViewById(R.id.exercise_type_spinner);
        mPeriodButtons = new Button[]{mView.findViewById(R.id.exercise_all),
                mView.findViewById(R.id.exercise_day),
                mView.findViewById(R.id.exercise_week),
                mView.findViewById(R.id.exercise_month)};
        mEmptyTv = mView.findViewById(R.id.exercise_empty);
        mRecyclerView = mView.findViewById(R.id.exercise_recycler_view);
        for (Button button : mPeriodButtons) {
            button.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // Entry 0 is "all types"; entry i is sport type i - 1.
        List<String> types = new ArrayList<>();
        types.add(getString(R.string.screens_all_sport_types));
        types.addAll(Arrays.asList(getResources().getStringArray(R.array.sport_type)));
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, types);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTypeSpinner.setAdapter(typeAdapter);
        mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner position p becomes type p - 1. Position 0 gives -1 (all types), and
                // position 3 gives type 2. The spinner also reports its first selection, position
                // 0, after the adapter is set.
                mPresenter.changeSportType(position - 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mAdapter = new ExerciseAdapter(mContext, mList);
        mAdapter.setOnItemListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // The first load shows all periods. This call also colours the buttons and issues the
        // first request.
        showPeriod(PERIOD_ALL);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mPeriodButtons.length; i++) {
            if (v == mPeriodButtons[i]) {
                // The button's index minus one gives the period. For example, the week button at
                // index 2 gives PERIOD_WEEK (1).
                showPeriod(i - 1);
            }
        }
    }

    private void showPeriod(int period) {
        mPeriod = period;
        for (int i = 0; i < mPeriodButtons.length; i++) {
            // Only the button whose index minus one equals the period is highlighted.
            mPeriodButtons[i].setTextColor(getResources().getColor(i - 1 == period ? R.color.color_655AFF : R.color.color_2A2A2A));
        }
        requestData();
    }

    private void requestData() {
        // The calendar starts at the current moment in the default time zone. The week and month
        // cases move it to the start of their range and then to the end.
        Calendar calendar = Calendar.getInstance();
        switch (mPeriod) {
            case PERIOD_ALL:
                // mType is not sent in this case. Filtering by type happens in
                // onResponseAllSportData.
                mPresenter.requestAllSportData();
                break;
            case PERIOD_DAY:
                mPresenter.getDaySportData(mContext, mType, DateUtils.getCurrentDate(calendar.getTime()));
                break;
            case PERIOD_WEEK:
                // This moves the date back to the first day of the current week, which depends on
                // the locale. Adding 6 days then gives the last day. With Monday as the first day
                // and today Thursday the 14th, the range is the 11th to the 17th.
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                String weekFrom = DateUtils.getCurrentDate(calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, 6);
                mPresenter.getWeekSportData(mContext, mType, weekFrom, DateUtils.getCurrentDate(calendar.getTime()));
                break;
            case PERIOD_MONTH:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                String monthFrom = DateUtils.getCurrentDate(calendar.getTime());
                // The range runs from day 1 to the month's actual last day, for example 1 to 29
                // for February in a leap year.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                mPresenter.getMonthSportData(mContext, mType, monthFrom, DateUtils.getCurrentDate(calendar.getTime()));
                break;
        }
    }

    @Override
    public void onResponseAllSportData(List<SportDetailData> sportDetailData) {
        // The user may have picked another period before this reply came in.
        if (mPeriod != PERIOD_ALL) {
            return;
        }
        // The model gives every type here; the chosen type is picked out.
        List<SportDetailData> list = new ArrayList<>();
        for (SportDetailData data : sportDetailData) {
            // A negative mType means all types, so every entry is kept.
            if (mType < 0 || data.getSportType() == mType) {
                list.add(data);
            }
        }
        showList(list);
    }

    @Override
    public void onResponseEmptySportData() {
        // An empty reply clears the list only while "all" is selected. Otherwise it belongs to a
        // query that is no longer shown.
        if (mPeriod == PERIOD_ALL) {
            showList(null);
        }
    }

    @Override
    public void changeSportType(int type) {
        // A repeated type is ignored, so choosing the same type again does not request the data
        // again.
        if (type != mType) {
            mType = type;
            requestData();
        }
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getMessage()) {
            case "service_receive_today_sport_data":
                if (mPeriod == PERIOD_DAY) {
                    showList((List<SportDetailData>) event.getObject());
                }
                break;
            case "service_receive_week_sport_data":
                if (mPeriod == PERIOD_WEEK) {
                    showList((List<SportDetailData>) event.getObject());
                }
                break;
            case "service_receive_month_sport_data":
                if (mPeriod == PERIOD_MONTH) {
                    showList((List<SportDetailData>) event.getObject());
                }
                break;
            case "ble_data_saved":
                // When new watch data has been saved, the current query runs again with the same
                // filters.
                requestData();
                break;
            case "update_metric":
                // The rows are rebound without fetching the data again.
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * A null list is treated as empty. The empty label shows exactly when no rows remain.
     */
    private void showList(List<SportDetailData> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        mEmptyTv.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(SportDetailData data) {
        // Only these four values travel to the detail screen, which uses them to build its
        // fragment.
        SportDetailActivity.startSportDetailActivity(mContext, data.getMac(), data.getUserName(),
                data.getTimestamp(), data.getSportType());
    }

    @Override
    public void onItemLongClick(SportDetailData data) {
        new AlertDialog(mContext).builder()
                .setTitle(getString(R.string.string_tip))
                .setMsg(getString(R.string.screens_delete_workout))
                .setPositiveButton(getString(R.string.sure), v -> {
                    mPresenter.deleteSportData(data);
                    // The list is updated right away rather than waiting for a new query. The
                    // entry removed is the same object the row was built from.
                    mList.remove(data);
                    mAdapter.notifyDataSetChanged();
                    mEmptyTv.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }
}
