/*
 * Shows a fixed set of today cards, built once in initData with no payloads. Each onResume and
 * each "ble_data_saved" event ask the presenter for all nine data cards. Each answering
 * MessageEvent is mapped to one card type and stored by setCard. A card click opens the detail
 * screen that matches its type. The title card is never requested or opened.
 */
package co.evradex.azomwatch.mvp.view.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.adapter.HomeTodayAdapter;
import co.evradex.azomwatch.base.BaseFragment;
import co.evradex.azomwatch.bean.HomeDataMultipleEntity;
import co.evradex.azomwatch.bean.daoBean.SportDetailData;
import co.evradex.azomwatch.common.MessageEvent;
import co.evradex.azomwatch.mvp.Contract.HomeContract;
import co.evradex.azomwatch.mvp.presenter.HomePresenter;
import co.evradex.azomwatch.mvp.view.activity.DetailActivity;
import co.evradex.azomwatch.mvp.view.activity.HRVDetailActivity;
import co.evradex.azomwatch.mvp.view.activity.SportDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab: today's cards, filled from the MessageEvents HomePresenter posts.
 */
public class HomeFragment extends BaseFragment<HomeContract.IHomePresenter> implements HomeContract.IHomeView {

    private RecyclerView mRecyclerView;
    private HomeTodayAdapter mAdapter;
    /**
     * The adapter shares this list. Its order is fixed in initData, and setCard only replaces
     * entries, never adds or removes them.
     */
    private List<HomeDataMultipleEntity> mList = new ArrayList<>();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment stays registered for its whole life, so cards can be updated while it is
        // hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected HomeContract.IHomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = mView.findViewById(R.id.home_recycler_view);
    }

    @Override
    protected void initData() {
        // This order sets the card order on screen. Each type appears once, so setCard matches at
        // most one entry.
        int[] types = {HomeTodayAdapter.TYPE_TODAY_TITLE, HomeTodayAdapter.TYPE_TODAY_STEP,
                HomeTodayAdapter.TYPE_TODAY_SLEEP, HomeTodayAdapter.TYPE_TODAY_HEART,
                HomeTodayAdapter.TYPE_TODAY_BLOOD, HomeTodayAdapter.TYPE_TODAY_OXYGEN,
                HomeTodayAdapter.TYPE_TODAY_HRV, HomeTodayAdapter.TYPE_TODAY_ELECTROCARDIOGRAM,
                HomeTodayAdapter.TYPE_TODAY_SPORT, HomeTodayAdapter.TYPE_TODAY_THERMOMETER};
        for (int type : types) {
            // A null payload leaves the card empty until its event arrives.
            mList.add(new HomeDataMultipleEntity(type, null));
        }
        mAdapter = new HomeTodayAdapter(mContext, mList);
        // Clicking the title card reaches openDetail, but no case matches it, so nothing opens.
        mAdapter.setOnItemClickListener((adapter, view, position) -> openDetail(mList.get(position)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data is fetched again on every resume, for example after a detail screen closes.
        requestToday();
    }

    private void requestToday() {
        // The nine requests are independent. Replies may come back in any order, because each
        // updates only its own card.
        mPresenter.getTodayStep();
        mPresenter.getTodaySleep();
        mPresenter.getTodayHeart();
        mPresenter.getTodayBlood();
        mPresenter.getTodayOxygen();
        mPresenter.getTodayHrv();
        mPresenter.getTodayEcg();
        mPresenter.getTodaySport();
        mPresenter.getTodayThermometer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getMessage()) {
            case "ble_data_saved":
                requestToday();
                break;
            case "service_receive_step_data":
            // A data event and its empty counterpart fill the same card. Whatever payload the
            // event carries is stored as it is.
            case "receive_empty_step_data":
                setCard(HomeTodayAdapter.TYPE_TODAY_STEP, event.getObject());
                break;
            case "service_receive_sleep_data":
            case "receive_empty_sleep_data":
                setCard(HomeTodayAdapter.TYPE_TODAY_SLEEP, event.getObject());
                break;
            case "service_receive_today_real_heart_data":
                // These three events pass null, not the event payload, so their cards are rebound
                // with no object.
                setCard(HomeTodayAdapter.TYPE_TODAY_HEART, null);
                break;
            case "service_receive_today_real_blood_data":
                setCard(HomeTodayAdapter.TYPE_TODAY_BLOOD, null);
                break;
            case "service_receive_today_real_thermometer_data":
                setCard(HomeTodayAdapter.TYPE_TODAY_THERMOMETER, null);
                break;
            case "service_receive_real_oxygen_data":
            case "receive_empty_oxygen_data":
                setCard(HomeTodayAdapter.TYPE_TODAY_OXYGEN, event.getObject());
                break;
            case "service_receive_hrv_data":
            case "receive_empty_hrv_data":
                setCard(HomeTodayAdapter.TYPE_TODAY_HRV, event.getObject());
                break;
            case "service_receive_ecg_data":
            case "receive_empty_ecg_data":
                setCard(HomeTodayAdapter.TYPE_TODAY_ELECTROCARDIOGRAM, event.getObject());
                break;
            case "service_receive_sport_data":
            case "receive_empty_sport_data":
                setCard(HomeTodayAdapter.TYPE_TODAY_SPORT, event.getObject());
                break;
        }
    }

    /**
     * Puts the payload (null when there is none) into the card of that type and redraws it.
     */
    private void setCard(int type, Object object) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getViewType() == type) {
                // A new entity replaces the old one, and notifyItemChanged redraws only that row.
                // An unknown type changes nothing.
                mList.set(i, new HomeDataMultipleEntity(type, object));
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    private void openDetail(HomeDataMultipleEntity item) {
        switch (item.getViewType()) {
            case HomeTodayAdapter.TYPE_TODAY_STEP:
                DetailActivity.startDetailActivity(mContext, DetailActivity.TYPE_STEP);
                break;
            case HomeTodayAdapter.TYPE_TODAY_SLEEP:
                DetailActivity.startDetailActivity(mContext, DetailActivity.TYPE_SLEEP);
                break;
            case HomeTodayAdapter.TYPE_TODAY_HEART:
                DetailActivity.startDetailActivity(mContext, DetailActivity.TYPE_HEART);
                break;
            case HomeTodayAdapter.TYPE_TODAY_BLOOD:
                DetailActivity.startDetailActivity(mContext, DetailActivity.TYPE_BLOOD);
                break;
            case HomeTodayAdapter.TYPE_TODAY_OXYGEN:
                DetailActivity.startDetailActivity(mContext, DetailActivity.TYPE_OXYGEN);
                break;
            case HomeTodayAdapter.TYPE_TODAY_THERMOMETER:
                DetailActivity.startDetailActivity(mContext, DetailActivity.TYPE_THERMOMETER);
                break;
            case HomeTodayAdapter.TYPE_TODAY_HRV:
                // HRV and ECG open the same activity. The flag is true only for ECG.
                HRVDetailActivity.startHRVDetailActivity(mContext, false);
                break;
            case HomeTodayAdapter.TYPE_TODAY_ELECTROCARDIOGRAM:
                HRVDetailActivity.startHRVDetailActivity(mContext, true);
                break;
            case HomeTodayAdapter.TYPE_TODAY_SPORT:
                // The sport card opens a workout only once its payload is a SportDetailData. With
                // a null or other payload, the click does nothing.
                if (item.getObject() instanceof SportDetailData) {
                    SportDetailData data = (SportDetailData) item.getObject();
                    SportDetailActivity.startSportDetailActivity(mContext, data.getMac(), data.getUserName(),
                            data.getTimestamp(), data.getSportType());
                }
                break;
        }
    }
}
