package co.evradex.azomwatch.mvp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.adapter.MineInfoAdapter;
import co.evradex.azomwatch.base.AppManager;
import co.evradex.azomwatch.base.BaseFragment;
import co.evradex.azomwatch.bean.DeviceVersionServiceBean;
import co.evradex.azomwatch.bean.MineInfo;
import co.evradex.azomwatch.common.MessageEvent;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.mvp.Contract.CommonMineContract;
import co.evradex.azomwatch.mvp.Contract.MineContract;
import co.evradex.azomwatch.mvp.presenter.CommonMinePresenter;
import co.evradex.azomwatch.mvp.presenter.MinePresenter;
import co.evradex.azomwatch.mvp.view.activity.CommonMineActivity;
import co.evradex.azomwatch.mvp.view.activity.LoginActivity;
import co.evradex.azomwatch.mvp.view.activity.SetPasswordActivity;
import co.evradex.azomwatch.tool.DbUtils;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.azomwatch.widgets.AlertDialog;
import co.evradex.bluetooth.HPlusBleManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Mine tab: the rows of screen type 1004 (profile header, device header, goals, units, password,
 * cache, logout), loaded and shown as CommonMineActivity does. A row with its own row list opens
 * CommonMineActivity with that type.
 */
public class MineFragment extends BaseFragment<MineContract.IMinePresenter> implements MineContract.IMineView,
        CommonMineContract.ICommonMineView, BaseQuickAdapter.OnItemClickListener {

    private static final int TYPE_MINE = 1004;

    private RecyclerView mRecyclerView;
    private List<MineInfo> mList = new ArrayList<>();
    private MineInfoAdapter mAdapter;
    /**
     * Loads the rows and logs out; the tab's own presenter (MinePresenter) has no members.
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
        String infoFile = mCommonMinePresenter.getInfoFile(TYPE_MINE);
        if (!TextUtils.isEmpty(infoFile))
            mCommonMinePresenter.getInfoList(mContext, infoFile);
    }

    /**
     * The rows read nickname, icon, battery and connection at bind time, so a rebind refreshes
     * them after a settings screen closes or the tab comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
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
        if (mCommonMinePresenter != null)
            mCommonMinePresenter.onDestroy();
    }

    /**
     * Same as CommonMineActivity for screen 1004: without a login the logout row is dropped.
     */
    @Override
    public void addInfoList(List<MineInfo> list) {
        if (!(Boolean) SPUtils.get(mContext, "is_login", false)) {
            for (MineInfo mineInfo : list) {
                if (mineInfo.getType() == 1047) {
                    list.remove(mineInfo);
                    break;
                }
            }
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MineInfo mineInfo = (MineInfo) adapter.getData().get(position);
        int type = mineInfo.getType();
        if (!TextUtils.isEmpty(mCommonMinePresenter.getInfoFile(type))) {
            CommonMineActivity.startMineActivity(mContext, type, mineInfo.getResId());
        } else if (type == 1048) {
            SetPasswordActivity.startSetPasswordActivity(mContext, UserManager.get().getUserInfo().getUserName(), "", 1);
        } else if (type == 1047) {
            AlertDialog alertDialog = new AlertDialog(mContext).builder();
            alertDialog.setTitle(getString(R.string.string_tip));
            alertDialog.setMsg(getString(R.string.string_is_sure_logout));
            alertDialog.setPositiveButton(getString(R.string.sure), v -> {
                alertDialog.dismiss();
                mCommonMinePresenter.logout();
            });
            alertDialog.setNegativeButton(getString(R.string.cancel), v -> alertDialog.dismiss());
            alertDialog.setCancelable(true);
            alertDialog.show();
        } else if (type == 1049) {
            AlertDialog alertDialog = new AlertDialog(mContext).builder();
            alertDialog.setTitle(getString(R.string.string_tip));
            alertDialog.setMsg(getString(R.string.string_is_clear_app_cache));
            alertDialog.setPositiveButton(getString(R.string.sure), v -> {
                alertDialog.dismiss();
                clearCache();
            });
            alertDialog.setNegativeButton(getString(R.string.cancel), v -> alertDialog.dismiss());
            alertDialog.setCancelable(true);
            alertDialog.show();
        }
    }

    /**
     * As CommonMineActivity's row 1049: every table and preference is wiped, the watch is
     * released and login becomes the only screen.
     */
    private void clearCache() {
        DbUtils.get().getDaoSession().clear();
        for (AbstractDao<?, ?> dao : DbUtils.get().getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
        SPUtils.clear(mContext);
        EventBus.getDefault().post(new MessageEvent("unPair_device", HPlusBleManager.get().getBluetoothDevice()));
        HPlusBleManager.get().disConnectDevice();
        Toast.makeText(mContext, R.string.clear_success, Toast.LENGTH_SHORT).show();
        LoginActivity.startLoginActivity(mContext);
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * The stored login is cleared by now; login replaces every screen.
     */
    @Override
    public void logoutSuccess() {
        EventBus.getDefault().post(new MessageEvent("unbind"));
        EventBus.getDefault().post(new MessageEvent("logout"));
        LoginActivity.startLoginActivity(mContext);
    }

    // The switch, nickname and firmware rows are not on the Mine tab (they sit in screens 1005,
    // 1019, 1023 and 1024), so these callbacks never come here.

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
