/*
 * Builds its rows from mine.json through a second presenter. That presenter hands rows back via
 * addInfoList, and this fragment creates it in initData and destroys it in onDestroy. The adapter
 * rebinds on resume and whenever the tab is unhidden. A row click opens CommonMineActivity with
 * the row's type and resource id, except for type 0.
 */
package co.evradex.azomwatch.mvp.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.adapter.MineInfoAdapter;
import co.evradex.azomwatch.base.BaseFragment;
import co.evradex.azomwatch.bean.DeviceVersionServiceBean;
import co.evradex.azomwatch.bean.MineInfo;
import co.evradex.azomwatch.mvp.Contract.CommonMineContract;
import co.evradex.azomwatch.mvp.Contract.MineContract;
import co.evradex.azomwatch.mvp.presenter.CommonMinePresenter;
import co.evradex.azomwatch.mvp.presenter.MinePresenter;
import co.evradex.azomwatch.mvp.view.activity.CommonMineActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Mine tab: the profile header, the watch and the settings rows (assets/mine.json); a row opens
 * CommonMineActivity with its type.
 */
public class MineFragment extends BaseFragment<MineContract.IMinePresenter> implements MineContract.IMineView,
        CommonMineContract.ICommonMineView, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private List<MineInfo> mList = new ArrayList<>();
    private MineInfoAdapter mAdapter;
    /**
     * Loads the rows; the tab's own presenter (MinePresenter) has no members.
     */
    private CommonMineContract.ICommonMinePresenter mCommonMinePresenter;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected MineContract.IMinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = mView.findViewById(R.id.mine_recycler_view);
    }

    @Override
    protected void initData() {
        mAdapter = new MineInfoAdapter(mContext, mList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        mCommonMinePresenter = new CommonMinePresenter(this);
        // Rows appear only when the presenter calls addInfoList back.
        mCommonMinePresenter.getInfoList(mContext, "mine.json");
    }

    /**
     * The rows read nickname, icon, battery and connection at bind time, so a rebind refreshes
     * them after a settings screen closes or the tab comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is set in initData, so before that there is nothing to refresh.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null if initData never ran.
        if (mCommonMinePresenter != null)
            mCommonMinePresenter.onDestroy();
    }

    @Override
    public void addInfoList(List<MineInfo> list) {
        // Rows are appended, never cleared, so each delivered list adds to the rows already shown.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's data is mList, so this is the clicked row's entry.
        MineInfo mineInfo = (MineInfo) adapter.getData().get(position);
        // Type 0 rows open nothing.
        if (mineInfo.getType() != 0) {
            CommonMineActivity.startMineActivity(mContext, mineInfo.getType(), mineInfo.getResId());
        }
    }

    // The switch, nickname and firmware rows sit in the screens these rows open, so these
    // callbacks never come here.

    @Override
    public void logoutSuccess() {
    }

    @Override
    public void updateAlarmClockOpen(boolean open) {
    }

    @Override
    public void updateSedentaryOpen(boolean open) {
    }

    @Override
    public void saveUserNameSuccess(int position) {
    }

    @Override
    public void startDfuUpgrade(DeviceVersionServiceBean deviceVersionServiceBean) {
    }

    @Override
    public void onResponseNewDfuUpgrade() {
    }

    @Override
    public void openNotification(MineInfo mineInfo, boolean open) {
    }
}
