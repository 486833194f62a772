/*
 * Settings screen whose contents depend on an integer type: the presenter maps the type to a list
 * file and returns MineInfo rows, and tapping a row opens a deeper screen, starts another
 * activity, or shows a picker or a confirm dialog. Profile pickers (sex, height, weight, birth
 * year, sleep goal, screen time) write the shared UserInfo at once, and most also send the value
 * to the watch. Alarm, sedentary and goal values stay in edit fields until the save title is
 * pressed on types 1023, 1024 or 1026. Avatar changes go camera or gallery, then crop, then
 * upload. A firmware upgrade runs through the Nordic DFU library, which reports progress into a
 * dialog.
 */
package co.evradex.azomwatch.mvp.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.AZomApp;
import co.evradex.azomwatch.R;
import co.evradex.azomwatch.adapter.MineInfoAdapter;
import co.evradex.azomwatch.base.AppManager;
import co.evradex.azomwatch.base.BaseBluetoothDataActivity;
import co.evradex.azomwatch.bean.DeviceVersionServiceBean;
import co.evradex.azomwatch.bean.MineInfo;
import co.evradex.azomwatch.bean.daoBean.UserInfo;
import co.evradex.azomwatch.common.AutoConnect;
import co.evradex.azomwatch.common.MessageEvent;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.mvp.Contract.CommonMineContract;
import co.evradex.azomwatch.mvp.presenter.CommonMinePresenter;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.tool.DbUtils;
import co.evradex.azomwatch.tool.ImageUtil;
import co.evradex.azomwatch.tool.LogUtil;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.azomwatch.tool.Utils;
import co.evradex.azomwatch.widgets.AlertDialog;
import co.evradex.azomwatch.widgets.EditTextDialog;
import co.evradex.azomwatch.widgets.SelectDialog;
import co.evradex.bluetooth.HPlusBleManager;
import co.evradex.bluetooth.bean.DeviceInfoData;
import co.evradex.bluetooth.bean.DeviceVersionBean;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides being the presenter's view, this activity handles row taps, the two choices of the
 * avatar source dialog (camera first, gallery second) and the DFU progress callbacks. The DFU
 * listener is registered in initView and removed in onDestroy, so the callbacks reach it only
 * while the activity is alive.
 */
public class CommonMineActivity extends BaseBluetoothDataActivity<CommonMineContract.ICommonMinePresenter> implements CommonMineContract.ICommonMineView, BaseQuickAdapter.OnItemClickListener, SelectDialog.OnSelectListener, DfuProgressListener {

    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to MineInfoAdapter. addInfoList appends to it, and later code reads rows
     * back through mAdapter.getData() by adapter position, so positions captured by pickers refer
     * to this list.
     */
    private List<MineInfo> mList = new ArrayList<>();
    private MineInfoAdapter mAdapter;
    /**
     * Screen type from the "type" extra, or 0 when the extra is absent. It selects the list file
     * through the presenter, the fields that initDeviceInfo loads and the branch that
     * onClickRightTitle runs.
     */
    private int mType;
    /**
     * Taken from UserManager in initData. Pickers change this object in place and then hand it
     * back to UserManager.updateUserInfo.
     */
    private UserInfo mUserInfo;
    private SelectDialog mIconDialog;
    /**
     * Adapter position of the avatar row, saved when the row is tapped. uploadUserIcon needs it
     * after the camera, gallery and crop round trips, because those return through
     * onActivityResult, where the tap position is no longer at hand.
     */
    private int mIconPosition;
    private EditTextDialog mNameDialog;
    /**
     * Name of a string resource, not a resource id. initData resolves it with getIdentifier and
     * uses it as the toolbar title.
     */
    private String mResId;
    /**
     * Each picker field is built on its first use and then kept. Its submit callback therefore
     * holds the row position and option list captured at that first build, and its preselected
     * value is the one read at that time.
     */
    private OptionsPickerView mPvWeightOptions;
    private OptionsPickerView mPvHeightOptions;
    private OptionsPickerView mPvScreenTimeOptions;
    private OptionsPickerView mPvStepGoalOptions, mPvStepGoalOptionsNew;
    private OptionsPickerView mPvWalkGoalOptions;
    private OptionsPickerView mPvRunGoalOptions;
    private OptionsPickerView mPvClimbGoalOptions;
    private OptionsPickerView mPvRideGoalOptions;
    private OptionsPickerView mPvSwimGoalOptions;
    private OptionsPickerView mPvIndoorRunGoalOptions;
    private OptionsPickerView mPvSedentaryIntervalOptions;
    private OptionsPickerView mSedentaryStartTimeOptions;
    private OptionsPickerView mSedentaryEndTimeOptions;
    private OptionsPickerView mAlarmClockDataOptions;
    /**
     * Fixed output file for the system crop path. The REQUEST_CODE_PHOTO_CUT branch of
     * onActivityResult reads it back through the file provider.
     */
    private File mCropFile = new File(AZomApp.getInstance().getExternalFilesDir(null), "PHOTO_FILE_NAME.jpg");
    private TimePickerView mPvSleepGoalView;
    private TimePickerView mPvBirthTime;
    private OptionsPickerView mPvSexOptions;
    /**
     * Camera output file, set in onFirstSelect. onActivityResult builds a URI from it again when
     * the camera returns, so it must already be set by then.
     */
    private File mTempFile;
    /**
     * Edit copies of the two reminder switches. The presenter changes them through
     * updateAlarmClockOpen and updateSedentaryOpen, and only onClickRightTitle writes them into
     * UserInfo.
     */
    private boolean mAlarmOpen;
    private boolean mSedentaryOpen;
    /**
     * Alarm time as "HH:mm", where the hour counts within the half day chosen by
     * isAlarmClockMorning. The conversion to a 24-hour hour happens only when the command is sent.
     */
    private String mAlarmTime;
    private boolean isAlarmClockMorning;
    /**
     * Sedentary start and end times in the same "HH:mm" half-day form as the alarm, each with its
     * own morning flag.
     */
    private String mSedentaryStartTime;
    private String mSedentaryEndTime;
    private boolean isSedentaryStartTimeMorning;
    private boolean isSedentaryEndTimeMorning;
    /**
     * Progress dialog, replaced on each upgrade by showDfuLoadingDialog. onProgressChanged and
     * hideDfuLoadingDialog act on it only while it is showing.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Goal edit copies, loaded by initDeviceInfo for type 1026. The goal pickers change only these
     * fields and the shown row, so leaving without pressing save drops the changes.
     */
    private int mStepGoal, mWalkGoal, mRunGoal, mClimbGoal, mRideGoal, mSwimGoal, mIndoorRunGoal;
    /**
     * Sedentary reminder interval in minutes. chooseSedentaryInterval offers 45, 60, 120, 180 or
     * 240.
     */
    private int mSedentaryInterval;

    /**
     * Opens another instance of this screen. onItemClick uses it to go one level deeper, passing
     * the row's type and its resource-name string as the new screen's extras.
     */
    public static void startMineActivity(Context context, int type, String resId) {
        Intent intent = new Intent(context, CommonMineActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("resId", resId);
        context.startActivity(intent);
    }

    @Override
    protected void initParams(Intent intent) {
        super.initParams(intent);
        // With a null intent both fields keep their defaults: type 0 and a null resource name,
        // which initData treats as no title.
        if (intent != null) {
            mType = intent.getIntExtra("type", 0);
            mResId = intent.getStringExtra("resId");
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        // Must stay paired with the unregister call in onDestroy, so that DFU progress events stop
        // reaching this activity once it is gone.
        DfuServiceListenerHelper.registerProgressListener(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getIdentifier returns 0 when no string of that name exists, and getString(0) then throws
        // Resources.NotFoundException. The catch logs it and the toolbar keeps its default title.
        if (!TextUtils.isEmpty(mResId)) {
            try {
                int id = mContext.getResources().getIdentifier(mResId, "string", mContext.getPackageName());
                String string = mContext.getString(id);
                setToolbarTitle(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only these three types get a save action on the right of the toolbar, one for each
        // branch of onClickRightTitle. The base class's right-side text view is given the
        // highlight color.
        if (mType == 1023 || mType == 1024 || mType == 1026) {
            setRightTitle(getString(R.string.save));
            mTvShare.setTextColor(mContext.getResources().getColor(R.color.color_FFC962));
        }

        mAdapter = new MineInfoAdapter(this, mList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));//默认为垂直
        mRecyclerView.setAdapter(mAdapter);

        // The presenter maps the type to a list file name. An empty name loads nothing and leaves
        // the list empty; otherwise the rows arrive through addInfoList.
        String infoFile = mPresenter.getInfoFile(mType);
        if (!TextUtils.isEmpty(infoFile))
            mPresenter.getInfoList(mContext, infoFile);

        mAdapter.setOnItemClickListener(this);
        // mUserInfo must be set before initDeviceInfo runs, because that method reads the stored
        // settings from it.
        mUserInfo = UserManager.get().getUserInfo();
        initPhotoError();
        initDeviceInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        DfuServiceListenerHelper.unregisterProgressListener(this, this);
    }

    /**
     * Copies the stored settings into the edit fields, but only for the three types that have a
     * save action. Every other type leaves the fields at their Java defaults: false, null and 0.
     */
    private void initDeviceInfo() {
        if (mType == 1023) {
            mAlarmOpen = mUserInfo.getAlarmClockSwitch();
            mAlarmTime = mUserInfo.getAlarmClockData();
            isAlarmClockMorning = mUserInfo.getIsAlarmClockDataMorning();
        } else if (mType == 1024) {
            mSedentaryOpen = mUserInfo.getSedentaryReminderSwitch();
            isSedentaryEndTimeMorning = mUserInfo.getIsSedentaryReminderEndTimeMorning();
            isSedentaryStartTimeMorning = mUserInfo.getIsSedentaryReminderStartTimeMorning();
            mSedentaryStartTime = mUserInfo.getSedentaryReminderStartTime();
            mSedentaryEndTime = mUserInfo.getSedentaryReminderEndTime();
            mSedentaryInterval = mUserInfo.getSedentaryReminderInterval();
        } else if (mType == 1026) {
            mStepGoal = mUserInfo.getStepGoal();
            mWalkGoal = mUserInfo.getWalkGoal();
            mRunGoal = mUserInfo.getRunGoal();
            mClimbGoal = mUserInfo.getClimbGoal();
            mRideGoal = mUserInfo.getRideGoal();
            mSwimGoal = mUserInfo.getSwimGoal();
            mIndoorRunGoal = mUserInfo.getIndoorRunGoal();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_common_mine;
    }

    @Override
    protected CommonMineContract.ICommonMinePresenter createPresenter() {
        return new CommonMinePresenter(this);
    }

    @Override
    public boolean isUseToolbar() {
        return true;
    }

    /**
     * Each of the three branches writes the edit fields into UserInfo, saves it through
     * UserManager, sends the values to the watch and closes the screen. Other types run only the
     * base handling.
     */
    @Override
    public void onClickRightTitle() {
        super.onClickRightTitle();
        if (mType == 1023) {
            mUserInfo.setAlarmClockSwitch(mAlarmOpen);
            mUserInfo.setAlarmClockData(mAlarmTime);
            mUserInfo.setIsAlarmClockDataMorning(isAlarmClockMorning);
            UserManager.get().updateUserInfo(mUserInfo);
            // The alarm is stored either way, but a command goes to the watch only when the switch
            // is on. A morning hour is sent as it is and an afternoon hour gets 12 added, so
            // "07:30" in the afternoon becomes setAlarmClock(19, 30). Because the morning wheel
            // runs to 12, "12:00" in the morning goes out as 12, 0.
            if (mAlarmOpen) {
                HPlusBleManager.get().getSendCommand().setAlarmClock(isAlarmClockMorning ? Integer.parseInt(mAlarmTime.split(":")[0]) : Integer.parseInt(mAlarmTime.split(":")[0]) + 12, Integer.parseInt(mAlarmTime.split(":")[1]));
            }
            finish();
        } else if (mType == 1026) {
            mUserInfo.setStepGoal(mStepGoal);
            mUserInfo.setWalkGoal(mWalkGoal);
            mUserInfo.setRunGoal(mRunGoal);
            mUserInfo.setClimbGoal(mClimbGoal);
            mUserInfo.setRideGoal(mRideGoal);
            mUserInfo.setSwimGoal(mSwimGoal);
            mUserInfo.setIndoorRunGoal(mIndoorRunGoal);
            UserManager.get().updateUserInfo(mUserInfo);
            // Two commands: one for the step goal and one carrying all six exercise goals. Both
            // are sent on every save, whether or not a value changed.
            HPlusBleManager.get().getSendCommand().setStepGoalCommand(mStepGoal);
            HPlusBleManager.get().getSendCommand().setForgingGoalCommand(mWalkGoal, mRunGoal, mClimbGoal, mRideGoal, mSwimGoal, mIndoorRunGoal);
            finish();
        } else if (mType == 1024) {
            mUserInfo.setSedentaryReminderSwitch(mSedentaryOpen);
            mUserInfo.setIsSedentaryReminderStartTimeMorning(isSedentaryStartTimeMorning);
            mUserInfo.setIsSedentaryReminderEndTimeMorning(isSedentaryEndTimeMorning);
            mUserInfo.setSedentaryReminderStartTime(mSedentaryStartTime);
            mUserInfo.setSedentaryReminderEndTime(mSedentaryEndTime);
            mUserInfo.setSedentaryReminderInterval(mSedentaryInterval);
            UserManager.get().updateUserInfo(mUserInfo);
            // Start and end times are converted the same way as the alarm: an afternoon hour
            // gets 12 added, so an afternoon end time of "06:30" goes out as 18, 30. Both
            // strings must be "HH:mm". The switch and interval go in the same command, so a
            // reminder switched off is sent as well and the watch turns it off.
            HPlusBleManager.get().getSendCommand().sendSedentaryCommand(mSedentaryOpen, mSedentaryInterval,
                    isSedentaryStartTimeMorning ? Integer.parseInt(mSedentaryStartTime.split(":")[0]) : Integer.parseInt(mSedentaryStartTime.split(":")[0]) + 12,
                    Integer.parseInt(mSedentaryStartTime.split(":")[1]),
                    isSedentaryEndTimeMorning ? Integer.parseInt(mSedentaryEndTime.split(":")[0]) : Integer.parseInt(mSedentaryEndTime.split(":")[0]) + 12,
                    Integer.parseInt(mSedentaryEndTime.split(":")[1]));
            finish();
        }
    }

    /**
     * Finds the device header rows by getId(), not getType(). Each match gets the battery level as
     * its object and is refreshed with a payload, so only that row rebinds.
     */
    @Override
    public void onChangeBattery(int battery) {
        super.onChangeBattery(battery);
        List<MineInfo> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            MineInfo mineInfo = list.get(i);
            if (mineInfo.getId() == MineInfoAdapter.TYPE_MINE_DEVICE_HEADER) {
                mineInfo.setObject(battery);
                mAdapter.notifyItemChanged(i, MineInfoAdapter.TYPE_MINE_DEVICE_HEADER);
            }
        }
    }

    @Override
    public void addInfoList(List<MineInfo> list) {
        // For type 1004, when the "is_login" preference is false (its default), the first row of
        // type 1047 is removed before the rows are added. That is the row whose tap in onItemClick
        // offers logout. Breaking right after remove keeps the for-each loop from touching its
        // iterator again, which would throw ConcurrentModificationException. The removal changes
        // the list passed in by the presenter.
        if (mType == 1004) {
            Boolean login = (Boolean) SPUtils.get(mContext, "is_login", false);
            if (!login) {
                for (MineInfo mineInfo : list) {
                    if (mineInfo.getType() == 1047) {
                        list.remove(mineInfo);
                        break;
                    }
                }
                mList.addAll(list);
                mAdapter.notifyItemRangeChanged(0, mList.size());
                return;
            }
        }
        mList.addAll(list);
        mAdapter.notifyItemRangeChanged(0, mList.size());
    }

    @Override
    public void logoutSuccess() {
        EventBus.getDefault().post(new MessageEvent("unbind"));
        EventBus.getDefault().post(new MessageEvent("logout"));
        finish();
    }

    /**
     * Only the edit field changes here. The switch reaches UserInfo and the watch when the save
     * title is pressed.
     */
    @Override
    public void updateAlarmClockOpen(boolean open) {
        this.mAlarmOpen = open;
    }

    @Override
    public void updateSedentaryOpen(boolean open) {
        this.mSedentaryOpen = open;
    }

    /**
     * Refreshes the name row with payload 1007, the same code the row's type uses in onItemClick,
     * and then sends the whole user info to the server through the presenter.
     */
    @Override
    public void saveUserNameSuccess(int position) {
        showToast(getString(R.string.revise_success));
        mAdapter.notifyItemChanged(position, 1007);
        if (mPresenter != null)
            mPresenter.updateUserInfoToNet();
    }

    /**
     * The current firmware version comes from the "deviceInfo" JSON preference, and an empty
     * version string counts as 0. When the server flag is 0, the upgrade prompt always appears.
     * When it is 1, the prompt appears only if the server version is greater, otherwise a toast
     * says the firmware is current. Any other flag shows a prompt naming both versions. For
     * example, with current "12" and flag 1, server version 13 prompts and server version 12 shows
     * the toast.
     */
    @Override
    public void startDfuUpgrade(DeviceVersionServiceBean deviceVersionServiceBean) {
        DeviceVersionBean deviceVersionBean = deviceVersionServiceBean.getDirectoryListing();
        int versionNew = deviceVersionBean.getVer();
        String deviceInfo = (String) SPUtils.get(mContext, "deviceInfo", "");
        DeviceInfoData deviceInfoData = new Gson().fromJson(deviceInfo, DeviceInfoData.class);
        int versionCurrent = TextUtils.isEmpty(deviceInfoData.getVersion()) ? 0 : Integer.parseInt(deviceInfoData.getVersion());
        if (deviceVersionBean.getObject() == 0) {
            AlertDialog alertDialog = new AlertDialog(this).builder();
            alertDialog.setTitle(getString(R.string.string_tip));
            alertDialog.setMsg(getString(R.string.string_firmware_upgrade_force, versionNew));
            alertDialog.setNegativeButton(getString(R.string.cancel), v -> {
                alertDialog.dismiss();
            });
            alertDialog.setPositiveButton(getString(R.string.sure), v -> {
                alertDialog.dismiss();
                // The DFU flag is set before the upgrade starts. onDeviceDisconnected clears it
                // 3000 ms after the device drops and then restarts auto connect.
                AutoConnect.get().setDfuUpgrade(true);
                HPlusBleManager.get().getDfuController().startFirmwareUpgrade(deviceVersionServiceBean.getFilePath());
                showDfuLoadingDialog();
            });
            alertDialog.show();
        } else if (deviceVersionBean.getObject() == 1) {
            if (versionNew > versionCurrent) {
                AlertDialog alertDialog = new AlertDialog(this).builder();
                alertDialog.setTitle(getString(R.string.string_tip));
                alertDialog.setMsg(getString(R.string.string_firmware_upgrade_force, versionNew));
                alertDialog.setNegativeButton(getString(R.string.cancel), v -> {
                    alertDialog.dismiss();
                });
                alertDialog.setPositiveButton(getString(R.string.sure), v -> {
                    alertDialog.dismiss();
                    AutoConnect.get().setDfuUpgrade(true);
                    HPlusBleManager.get().getDfuController().startFirmwareUpgrade(deviceVersionServiceBean.getFilePath());
                    showDfuLoadingDialog();
                });
                alertDialog.show();
            } else {
                showToast(getString(R.string.string_new_firmware));
            }
        } else {
            AlertDialog alertDialog = new AlertDialog(this).builder();
            alertDialog.setTitle(getString(R.string.string_tip));
            alertDialog.setMsg(getString(R.string.string_firmware_upgrade_content, versionCurrent, versionNew));
            alertDialog.setNegativeButton(getString(R.string.cancel), v -> {
                alertDialog.dismiss();
            });
            alertDialog.setPositiveButton(getString(R.string.sure), v -> {
                alertDialog.dismiss();
                AutoConnect.get().setDfuUpgrade(true);
                HPlusBleManager.get().getDfuController().startFirmwareUpgrade(deviceVersionServiceBean.getFilePath());
                showDfuLoadingDialog();
            });
            alertDialog.show();
        }
    }

    @Override
    public void onResponseNewDfuUpgrade() {
        Toast.makeText(mContext, getString(R.string.string_new_firmware), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the tapped row's type. Picker branches pass position so that the picker's
        // callback can update that row.
        MineInfo mineInfo = (MineInfo) adapter.getData().get(position);
        // These four types open this same screen one level deeper, using the row's type as the new
        // screen's type.
        if (mineInfo.getType() == 1038
                || mineInfo.getType() == 1019
                || mineInfo.getType() == 1026
                || mineInfo.getType() == 1024) {
            startMineActivity(getViewContext(), mineInfo.getType(), mineInfo.getResId());
        } else if (mineInfo.getType() == 1023) {
            AlarmClockReminderActivity.startAlarmClockReminderActivity(this);
        } else if (mineInfo.getType() == 1006) {
            // The position is saved in a field, because the icon result comes back through
            // onActivityResult rather than through a callback that could capture it.
            mIconPosition = position;
            chooseIcon();
        } else if (mineInfo.getType() == 1007) {
            reviseNickName(position);
        } else if (mineInfo.getType() == 1008) {
            chooseSex(position);
        } else if (mineInfo.getType() == 1009) {
            chooseBirth(position);
        } else if (mineInfo.getType() == 1010) {
            chooseHeight(position);
        } else if (mineInfo.getType() == 1011) {
            chooseWeight(position);
        } else if (mineInfo.getType() == 1021) {
            // On confirm, the current device is read for the "unPair_device" event before
            // disConnectDevice runs. Then "is_unbind" and "request_bind" are both reset to false,
            // "unbind" is posted, the thread waits 500 ms and the screen closes.
            AlertDialog alertDialog = new AlertDialog(this).builder();
            alertDialog.setTitle(getString(R.string.string_tip));
            alertDialog.setMsg(getString(R.string.string_is_sure_unbind_device));
            alertDialog.setPositiveButton(getString(R.string.sure), v -> {
                EventBus.getDefault().post(new MessageEvent("unPair_device", HPlusBleManager.get().getBluetoothDevice()));
                HPlusBleManager.get().disConnectDevice();
                SPUtils.put(mContext, "is_unbind", false);
                SPUtils.put(mContext, "request_bind", false);
                alertDialog.dismiss();
                EventBus.getDefault().post(new MessageEvent("unbind"));
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
            });
            alertDialog.setNegativeButton(getString(R.string.cancel), v -> {
                alertDialog.dismiss();
            });
            alertDialog.setCancelable(true);
            alertDialog.show();
        } else if (mineInfo.getType() == 1025) {
            chooseKeepScreenTime(position);
        } else if (mineInfo.getType() == 1030) {
            chooseStepGoalNew(position);
        } else if (mineInfo.getType() == 1032) {
            chooseWalkGoal(position);
        } else if (mineInfo.getType() == 1033) {
            chooseRunGoal(position);
        } else if (mineInfo.getType() == 1034) {
            chooseClimbGoal(position);
        } else if (mineInfo.getType() == 1035) {
            chooseRidingGoal(position);
        } else if (mineInfo.getType() == 1036) {
            chooseSwimGoal(position);
        } else if (mineInfo.getType() == 1037) {
            chooseIndoorRunGoal(position);
        } else if (mineInfo.getType() == 1031) {
            chooseSleepGoal(position);
        } else if (mineInfo.getType() == 1042) {
            chooseAlarmClockData(position);
        } else if (mineInfo.getType() == 1044) {
            chooseSedentaryStartTime(position);
        } else if (mineInfo.getType() == 1045) {
            chooseSedentaryEndTime(position);
        } else if (mineInfo.getType() == 1046) {
            chooseSedentaryInterval(position);
        } else if (mineInfo.getType() == 1047) {
            // On confirm, the presenter's logout is started and the login screen opens right away,
            // without waiting for logoutSuccess. When logoutSuccess arrives later, it posts the
            // unbind and logout events and finishes this screen.
            AlertDialog alertDialog = new AlertDialog(this).builder();
            alertDialog.setTitle(getString(R.string.string_tip));
            alertDialog.setMsg(getString(R.string.string_is_sure_logout));
            alertDialog.setPositiveButton(getString(R.string.sure), v -> {
                if (mPresenter != null)
                    mPresenter.logout();
                alertDialog.dismiss();
                LoginActivity.startLoginActivity(mContext);
            });
            alertDialog.setNegativeButton(getString(R.string.cancel), v -> {
                alertDialog.dismiss();
            });
            alertDialog.setCancelable(true);
            alertDialog.show();
        } else if (mineInfo.getType() == 1027) {
            // Each of these three confirm dialogs sends exactly one command to the watch on
            // confirm: clear history, shut down or restart. Nothing stored in the app changes.
            AlertDialog alertDialog = new AlertDialog(this).builder();
            alertDialog.setTitle(getString(R.string.string_tip));
            alertDialog.setMsg(getString(R.string.string_is_sure_clear_device_data));
            alertDialog.setPositiveButton(getString(R.string.sure), v -> {
                HPlusBleManager.get().getSendCommand().clearHistoryData();
                alertDialog.dismiss();
            });
            alertDialog.setNegativeButton(getString(R.string.cancel), v -> {
                alertDialog.dismiss();
            });
            alertDialog.setCancelable(true);
            alertDialog.show();
        } else if (mineInfo.getType() == 1028) {
            AlertDialog alertDialog = new AlertDialog(this).builder();
            alertDialog.setTitle(getString(R.string.string_tip));
            alertDialog.setMsg(getString(R.string.string_is_sure_clear_shut_down));
            alertDialog.setPositiveButton(getString(R.string.sure), v -> {
                HPlusBleManager.get().getSendCommand().sendShutdownDeviceCommand();
                alertDialog.dismiss();
            });
            alertDialog.setNegativeButton(getString(R.string.cancel), v -> {
                alertDialog.dismiss();
            });
            alertDialog.setCancelable(true);
            alertDialog.show();
        } else if (mineInfo.getType() == 1029) {
            AlertDialog alertDialog = new AlertDialog(this).builder();
            alertDialog.setTitle(getString(R.string.string_tip));
            alertDialog.setMsg(getString(R.string.string_is_sure_clear_reset));
            alertDialog.setPositiveButton(getString(R.string.sure), v -> {
                HPlusBleManager.get().getSendCommand().sendRestartDeviceCommand();
                alertDialog.dismiss();
            });
            alertDialog.setNegativeButton(getString(R.string.cancel), v -> {
                alertDialog.dismiss();
            });
            alertDialog.setCancelable(true);
            alertDialog.show();
        } else if (mineInfo.getType() == 1039) {
            // The "metric" preference and UserInfo are updated together, and every row is redrawn.
            // The run and ride picker titles read this preference only when they are first built,
            // so a picker already built keeps its old unit label.
            SPUtils.put(mContext, "metric", true);
            UserManager.get().getUserInfo().setMetric(true);
            UserManager.get().updateUserInfo();
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MessageEvent("update_metric"));
        } else if (mineInfo.getType() == 1040) {
            SPUtils.put(mContext, "metric", false);
            UserManager.get().getUserInfo().setMetric(false);
            UserManager.get().updateUserInfo();
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MessageEvent("update_metric"));
        } else if (mineInfo.getType() == 1020) {
            // The upgrade check needs a stored battery level above 50. "deviceBattery" defaults to
            // 0, so an unknown level blocks it: 50 shows the low-battery toast, while 51 asks the
            // presenter for the server firmware version.
            int battery = (int) SPUtils.get(mContext, "deviceBattery", 0);
            if (battery <= 50) {
                Toast.makeText(mContext, getString(R.string.string_low_battery_to_upgrade_firmware), Toast.LENGTH_SHORT).show();
            } else {
                if (mPresenter != null)
                    mPresenter.getServiceFirmwareVersion();
            }
        } else if (mineInfo.getType() == 1048) {
            // Opens the password screen with the current user name, an empty second argument and
            // mode 1.
            SetPasswordActivity.startSetPasswordActivity(getViewContext(), UserManager.get().getUserInfo().getUserName(), "", 1);
        } else if (mineInfo.getType() == 1049) {
            AlertDialog alertDialog = new AlertDialog(this).builder();
            alertDialog.setTitle(getString(R.string.string_tip));
            alertDialog.setMsg(getString(R.string.string_is_clear_app_cache));
            alertDialog.setPositiveButton(getString(R.string.sure), v -> {
                // The DAO session cache is cleared first, so no cached entity survives the table
                // wipes. Then every listed table is emptied, user info included.
                DbUtils.get().getDaoSession().clear();
                DbUtils.get().getDaoSession().getStepDataDao().deleteAll();
                DbUtils.get().getDaoSession().getSleepDataDao().deleteAll();
                DbUtils.get().getDaoSession().getHeartDataDao().deleteAll();
                DbUtils.get().getDaoSession().getThermometerDataDao().deleteAll();
                DbUtils.get().getDaoSession().getBloodDataDao().deleteAll();
                DbUtils.get().getDaoSession().getHrvDataDao().deleteAll();
                DbUtils.get().getDaoSession().getEcgDataDao().deleteAll();
                DbUtils.get().getDaoSession().getAlarmClockDataDao().deleteAll();
                DbUtils.get().getDaoSession().getSportDetailDataDao().deleteAll();
                DbUtils.get().getDaoSession().getRealBloodDataDao().deleteAll();
                DbUtils.get().getDaoSession().getRealHeartDataDao().deleteAll();
                DbUtils.get().getDaoSession().getRealThermometerDataDao().deleteAll();
                DbUtils.get().getDaoSession().getRealOxygenDataDao().deleteAll();
                DbUtils.get().getDaoSession().getUserInfoDao().deleteAll();
                DbUtils.get().getDaoSession().getTenMinuteDaoDataDao().deleteAll();
                // Clearing all shared preferences also drops "is_login", "metric", "deviceInfo"
                // and "deviceBattery", which other branches of this class read.
                SPUtils.clear(mContext);
                EventBus.getDefault().post(new MessageEvent("unPair_device", HPlusBleManager.get().getBluetoothDevice()));
                HPlusBleManager.get().disConnectDevice();
                // Every activity tracked by AppManager is finished, and the login screen is then
                // started from this activity's context.
                AppManager.getAppManager().finishAllActivity();
                alertDialog.dismiss();
                Toast.makeText(this, R.string.clear_success, Toast.LENGTH_SHORT).show();
                LoginActivity.startLoginActivity(this);
            });
            alertDialog.setNegativeButton(getString(R.string.cancel), v -> {
                alertDialog.dismiss();
            });
            alertDialog.setCancelable(true);
            alertDialog.show();
        } else if (mineInfo.getType() == 1017) {
            // With notification access already granted, the notification list opens. Otherwise a
            // dialog that cannot be cancelled leads to the system notification listener settings.
            if (Utils.isNotificationEnabled(getViewContext())) {
                NotificationListActivity.startNotificationListActivity(getViewContext());
            } else {
                AlertDialog alertDialog = new AlertDialog(this).builder();
                alertDialog.setTitle(getString(R.string.notificationlistener_prompt_title));
                alertDialog.setMsg(getString(R.string.notificationlistener_prompt_content));
                alertDialog.setPositiveButton(getString(R.string.sure), v -> {
                    alertDialog.dismiss();
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                });
                alertDialog.setNegativeButton(getString(R.string.cancel), v -> {
                    alertDialog.dismiss();
                });
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
    }

    @Override
    public void openNotification(MineInfo mineInfo, boolean open) {
        // Only the "notification_switch_open" preference is written here.
        SPUtils.put(mContext, "notification_switch_open", open);
    }

    /**
     * Reuses one SelectDialog. If it is already showing, it is dismissed and shown again. Its two
     * choices come back as onFirstSelect and onSecondSelect.
     */
    private void chooseIcon() {
        if (mIconDialog != null && mIconDialog.isShowing()) {
            mIconDialog.dismiss();
        }
        if (mIconDialog == null) {
            mIconDialog = new SelectDialog(this, this);
        }
        mIconDialog.show();
    }

    /**
     * The confirm callback captures the position given on the first call, because the dialog is
     * built only once.
     */
    private void reviseNickName(int position) {
        if (mNameDialog != null && mNameDialog.isShowing()) {
            mNameDialog.dismiss();
        }
        // Built only once; the current name is shown on every open and read again when a new one
        // is confirmed. An empty name is rejected, and a name equal to it sends nothing.
        if (mNameDialog == null) {
            mNameDialog = new EditTextDialog(this, newName -> {
                String userName = UserManager.get().getUserInfo().getNickname();
                if (TextUtils.isEmpty(newName)) {
                    showToast(getString(R.string.username_is_not_null));
                } else {
                    if (!userName.equals(newName) && mPresenter != null)
                        mPresenter.saveNickName(userName, newName, position);
                }
            });
            mNameDialog.setTitle(getString(R.string.revise_name));
        }
        mNameDialog.setEditText(UserManager.get().getUserInfo().getNickname());
        mNameDialog.show();
    }

    /**
     * Camera path. The photo is written to USER_PHOTO_RAW in the app's external files dir and shared
     * through the "co.evradex.fileProvider" authority with read permission granted. The mTempFile set
     * here is read again when the camera returns.
     */
    @Override
    public void onFirstSelect() {
        RxPermissions rxPermissions = new RxPermissions(CommonMineActivity.this);
        // RxPermissions asks for the camera permission. A refusal and an error in the request both
        // end in the same toast.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
            if (aBoolean) {
                try {
                    // getUriForFile throws IllegalArgumentException when the path is not covered
                    // by the provider's configuration. That failure, like any other in this block,
                    // ends in the open-camera-failed toast.
                    mTempFile = new File(AZomApp.getInstance().getExternalFilesDir(null).getAbsolutePath(), USER_PHOTO_RAW);
                    mTempFileUri = FileProvider.getUriForFile(this, "co.evradex.fileProvider", mTempFile);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempFileUri);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } catch (Exception e) {
                    showToast(getString(R.string.open_camera_fail));
                    e.printStackTrace();
                }
            } else {
                showToast(getString(R.string.please_open_camera_permission));
            }
        }, throwable -> {
            showToast(getString(R.string.please_open_camera_permission));
        });
    }

    @Override
    public void onSecondSelect() {
        RxPermissions rxPermissions = new RxPermissions(CommonMineActivity.this);
        // requestEach emits one result for each permission asked. With one permission there is a
        // single emission, and only a grant opens the album.
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(permission -> {
            if (permission.granted) {
                selectPictureFromAlbum();
            } else {
                showToast(getString(R.string.please_open_storage_permission));
            }
        }, throwable -> {
            showToast(getString(R.string.please_open_storage_permission));
        });
    }

    private void selectPictureFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * These codes tell apart the camera, system crop and gallery returns in onActivityResult. The
     * in-app cropper returns under its own CropImage code.
     */
    private static final int REQUEST_CODE_CAMERA = 101;
    private static final int REQUEST_CODE_PHOTO_CUT = 102;
    private static final int REQUEST_CODE_GALLERY = 103;
    /**
     * File name in the app's external files directory. The camera writes the photo there, and the
     * camera branch of onActivityResult reads it back for cropping.
     */
    private final String USER_PHOTO_RAW = "user_photo_raw.png";
    private boolean isFromCamera;
    private String coverPath;

    private static final String IMAGE_UNSPECIFIED = "image/*";

    private String ALBUM_PATH = "";


    /**
     * Content URI of the camera output from onFirstSelect, recomputed when the camera returns. The
     * gallery return replaces it with a file URI of the chosen image.
     */
    private Uri mTempFileUri;

    /**
     * 剪切图片的宽
     */
    private int corpWidth = 240;
    /**
     * 剪切图片的高
     */
    private int corpHeigth = 240;

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH:mm:ss", Locale.getDefault());
        return dateFormat.format(date) + ".jpg";
    }

    public void photograph() {
        if (Utils.isExistCamera(this)) {
            File vFile = new File(AZomApp.getInstance().getExternalFilesDir(null).getAbsolutePath(), USER_PHOTO_RAW);
            coverPath = vFile.getAbsolutePath();
            Uri fileUri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                fileUri = Uri.fromFile(vFile);
            } else {
                fileUri = FileProvider.getUriForFile(this, "co.evradex.azomwatch.fileprovider", vFile);
            }
            Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            mIntent.putExtra("orientation", 0);
            startActivityForResult(mIntent, REQUEST_CODE_CAMERA);
        } else {
            Toast.makeText(this, "no camera", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(getClass(), "requestCode = " + requestCode + " ; resultCode = " + resultCode);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            //拍照
            isFromCamera = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mTempFileUri = FileProvider.getUriForFile(this, "co.evradex.fileProvider", mTempFile);
            } else {
                mTempFileUri = Uri.fromFile(mTempFile);
            }
            // Without mounted external storage the photo is not cropped, and a toast is shown
            // instead.
            if (hasSdcard()) {
                startPhotoZoom(Uri.fromFile(new File(AZomApp.getInstance().getExternalFilesDir(null).getAbsolutePath(), USER_PHOTO_RAW)));
            } else {
                Toast.makeText(this, getResources().getString(
                        R.string.find_no_sdcard), Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == REQUEST_CODE_PHOTO_CUT && resultCode == RESULT_OK) { //裁剪返回
            // The cropped file is read through the file provider and the content resolver. If it
            // is missing, the error is logged and the icon stays as it was.
            Uri uri = FileProvider.getUriForFile(this, "co.evradex.fileProvider", mCropFile);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                String str = ImageUtil.convertIconToString(bitmap);
                uploadUserIcon(str);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK) { //选择相册返回
            // A returned data URI means a gallery item: its file path is resolved and
            // albumSelectionResult sends it to the cropper. Otherwise the "data" extra is read as
            // a bitmap and uploaded without cropping. On null input the resulting exception is
            // caught and logged.
            if (null != data && data.getData() != null) {
                isFromCamera = false;
                Uri uri = data.getData();
                String path = ImageUtil.getPath(getApplicationContext(), uri);
                mTempFileUri = Uri.fromFile(new File(path));
                albumSelectionResult(data);
            } else {
                try {
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    String str = ImageUtil.convertIconToString(bm);
                    uploadUserIcon(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // getActivityResult returns null when the intent carries no crop result, and the
            // method then returns without changing the icon.
            if (result == null)
                return;
            //得到uri
            Uri resultUri = result.getUri();
            Log.e("jdoe", "自定义裁剪工具  result=" + result + ",resultUri=" + resultUri);
            if (resultUri != null) {
                //Options是一个参数选项，inPreferredConfig表示使用什么算法解析图片文件
                BitmapFactory.Options op = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of 4, so a 240 by 240 crop decodes to
                // 115,200 bytes.
                op.inPreferredConfig = Bitmap.Config.RGB_565;
                ALBUM_PATH = resultUri.getPath();
                Bitmap bm = BitmapFactory.decodeFile(result.getUri().getPath(), op);
                Log.e("jdoe", "自定义裁剪工具  bm.getWidth()=" + bm.getWidth() + "*" + bm.getHeight());
                try {
                    String str = ImageUtil.convertIconToString(bm);
                    uploadUserIcon(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("jdoe", "拍照裁剪照片返回了()...");
            }
        }
    }

    /**
     * 检查是否存在SDCard
     *
     * @return SDCard是否存在
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Starts the in-app cropper with a fixed square frame and guidelines. Both the exact output
     * size and the smallest allowed crop are 240 by 240, so the chosen area is always scaled to
     * 240 by 240 pixels. The result comes back under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startPhotoZoom(Uri uri) {

        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setRequestedSize(corpWidth, corpHeigth, CropImageView.RequestSizeOptions.RESIZE_EXACT)
                .setMinCropResultSize(corpWidth, corpHeigth)
                .setFixAspectRatio(true)
                .start(this);

    }

    /**
     * 从相册返回 处理图片并裁剪
     */
    public void albumSelectionResult(Intent mIntent) {
        try {
            if (null != mIntent && mIntent.getData() != null) {
                Uri uri = null;

                Log.e("jdoe", "------albumSelectionResult------" + mIntent.getData());
                // Below Android 7.0 the image is passed as a file URI built from its real path.
                // From 7.0 on, the same path is turned into a media content URI through Utils. Any
                // exception in this block is logged and nothing is shown.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    String imgPath = Utils.getRealFilePathFromUri(this, mIntent.getData());
                    uri = Uri.fromFile(new File(imgPath));
                } else {
                    uri = Utils.getImageContentUri(this, new File(Utils.getRealFilePathFromUri(this, mIntent.getData())));
                }
                if (hasSdcard()) {
                    startPhotoZoom(uri);
                } else {
                    Toast.makeText(this, getResources().getString(
                            R.string.find_no_sdcard), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "图片无效，请重试", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initPhotoError() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * The icon arrives as a string from ImageUtil.convertIconToString. It is saved on UserInfo,
     * the avatar row is refreshed with payload 1006, and "update_user_icon" tells other screens
     * about the change.
     */
    private void uploadUserIcon(String icon) {
        mUserInfo.setUserIcon(icon);
        UserManager.get().updateUserInfo(mUserInfo);
        mAdapter.notifyItemChanged(mIconPosition, 1006);
        EventBus.getDefault().post(new MessageEvent("update_user_icon"));
    }

    /**
     * 剪切图片
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        if (uri == null) {
            return;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            showToast(getString(R.string.no_external_storage));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = Uri.fromFile(mCropFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // 兼容7.0之前的版本，避免版本更替引起的问题
            Uri uri2 = Uri.fromFile(mCropFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String FilePath = ImageUtil.getPath(this, uri);
                File mFile = new File(FilePath);
                Uri uri1 = Uri.fromFile(mFile);
                intent.setDataAndType(uri1, "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
        }

        // 裁剪框的比例，1：1
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        try {
            startActivityForResult(intent, REQUEST_CODE_PHOTO_CUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The connecting, connected, starting, started, DFU-mode and validating callbacks only log.
     * The upgrade UI reacts only to progress, disconnect, completion, abort and error.
     */
    @Override
    public void onDeviceConnecting(String deviceAddress) {
        LogUtil.i(getClass(), "onDeviceConnecting");
    }

    @Override
    public void onDeviceConnected(String deviceAddress) {
        LogUtil.i(getClass(), "onDeviceConnected");
    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        LogUtil.i(getClass(), "onDfuProcessStarting");
    }

    @Override
    public void onDfuProcessStarted(String deviceAddress) {
        LogUtil.i(getClass(), "onDfuProcessStarted");
    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {
        LogUtil.i(getClass(), "onEnablingDfuMode");
    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        LogUtil.e(getClass(), "onProgressChanged = " + percent);
        // percent runs from 0 to 100, which matches the dialog's maximum of 100, so it is set
        // directly.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setProgress(percent);
        }
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {
        LogUtil.e(getClass(), "onFirmwareValidating");
    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        LogUtil.i(getClass(), "onDeviceDisconnecting");
    }

    @Override
    public void onDeviceDisconnected(String deviceAddress) {
        // Each disconnect the DFU service reports schedules, 3000 ms later on this thread's
        // looper, clearing of the DFU flag and a restart of auto connect.
        new Handler().postDelayed(() -> {
            AutoConnect.get().setDfuUpgrade(false);
            AutoConnect.get().startAutoConnect();
        }, 3000);
        LogUtil.i(getClass(), "onDeviceDisconnected");
    }

    @Override
    public void onDfuCompleted(String deviceAddress) {
        LogUtil.i(getClass(), "onDfuCompleted");
        // Completion, abort and error all just close the dialog. The user gets no message, and an
        // error's message only goes to the log.
        hideDfuLoadingDialog();
    }

    @Override
    public void onDfuAborted(String deviceAddress) {
        LogUtil.i(getClass(), "onDfuAborted");
        hideDfuLoadingDialog();
    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        LogUtil.i(getClass(), "onError = " + message);
        hideDfuLoadingDialog();
    }

    /**
     * Not cancelable, so only onDfuCompleted, onDfuAborted or onError closes it. A new dialog is created for
     * each upgrade.
     */
    private void showDfuLoadingDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle(getString(R.string.string_tip));
        mProgressDialog.setMessage(getString(R.string.firmware_is_upgrading));
        // A determinate horizontal bar from 0 to 100 lets onProgressChanged pass the DFU
        // percentage straight through.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
    }


    /**
     * 隐藏正在加载ProgressBar
     */
    private void hideDfuLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onConnectSuccess(BluetoothDevice device) {
        // The connect, connecting and disconnect callbacks change no row data. They only rebind
        // the device header rows with a payload, so those rows redraw the new state.
        super.onConnectSuccess(device);
        List<MineInfo> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == MineInfoAdapter.TYPE_MINE_DEVICE_HEADER) {
                mAdapter.notifyItemChanged(i, MineInfoAdapter.TYPE_MINE_DEVICE_HEADER);
            }
        }
    }

    @Override
    public void onConnecting(BluetoothDevice device) {
        super.onConnecting(device);
        List<MineInfo> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == MineInfoAdapter.TYPE_MINE_DEVICE_HEADER) {
                mAdapter.notifyItemChanged(i, MineInfoAdapter.TYPE_MINE_DEVICE_HEADER);
            }
        }
    }

    @Override
    public void onDisconnect(BluetoothDevice device) {
        super.onDisconnect(device);
        List<MineInfo> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == MineInfoAdapter.TYPE_MINE_DEVICE_HEADER) {
                mAdapter.notifyItemChanged(i, MineInfoAdapter.TYPE_MINE_DEVICE_HEADER);
            }
        }
    }

    /**
     * Index 0 is male and sets gender true, index 1 sets false. The preselected index is read from
     * UserInfo when the picker is first built. On submit the value is saved, sent to the watch and
     * sent to the server.
     */
    private void chooseSex(int position) {
        if (mPvSexOptions == null) {
            List<String> sex = new ArrayList<>(2);
            sex.add(getString(R.string.male));
            sex.add(getString(R.string.Female));
            mPvSexOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                mUserInfo.setGender(options1 == 0);
                UserManager.get().updateUserInfo(mUserInfo);
                mAdapter.notifyItemChanged(position, 1008);
                HPlusBleManager.get().getSendCommand().setSexCommand(options1 == 0);
                if (mPresenter != null)
                    mPresenter.updateUserInfoToNet();
            }).setLayoutRes(R.layout.pickerview_options_new, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    mTitleText.setText(getString(R.string.string_mine_sex));
                    btnSubmit.setText(getString(R.string.sure));
                    btnCancel.setText(getString(R.string.cancel));


                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvSexOptions.returnData();
                            mPvSexOptions.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvSexOptions.dismiss();
                        }
                    });
                }
            }).setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions(UserManager.get().getUserInfo().getGender() ? 0 : 1)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mPvSexOptions.setPicker(sex);
        }
        mPvSexOptions.show();
    }

    /**
     * Offers 1 to 250, with index = value - 1, so a stored height of 175 preselects index 174. On
     * submit the height is saved, sent to the watch and sent to the server.
     */
    private void chooseHeight(int position) {
        if (mPvHeightOptions == null) {
            List<Integer> height = new ArrayList<>(250);
            int currentHeight = mUserInfo.getHeight();
            for (int i = 1; i < 251; i++) {
                height.add(i);
            }
            mPvHeightOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                mUserInfo.setHeight(height.get(options1));
                UserManager.get().updateUserInfo(mUserInfo);
                mAdapter.notifyItemChanged(position, 1010);
                HPlusBleManager.get().getSendCommand().setHeightCommand(height.get(options1));
                if (mPresenter != null)
                    mPresenter.updateUserInfoToNet();
            }).setLayoutRes(R.layout.pickerview_options_new, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    mTitleText.setText(getString(R.string.set_height_title));
                    btnSubmit.setText(getString(R.string.sure));
                    btnCancel.setText(getString(R.string.cancel));


                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvHeightOptions.returnData();
                            mPvHeightOptions.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvHeightOptions.dismiss();
                        }
                    });
                }
            }).setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions(currentHeight - 1)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mPvHeightOptions.setPicker(height);
        }
        mPvHeightOptions.show();
    }

    /**
     * Same 1 to 250 list and index = value - 1 mapping as height: a stored weight of 70 preselects
     * index 69. On submit the weight is saved, sent to the watch and sent to the server.
     */
    private void chooseWeight(int position) {
        if (mPvWeightOptions == null) {
            List<Integer> weight = new ArrayList<>(250);
            int currentWeight = mUserInfo.getWeight();
            for (int i = 1; i < 251; i++) {
                weight.add(i);
            }
            mPvWeightOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                mUserInfo.setWeight(weight.get(options1));
                UserManager.get().updateUserInfo(mUserInfo);
                mAdapter.notifyItemChanged(position, 1010);
                HPlusBleManager.get().getSendCommand().setWeightCommand(weight.get(options1));
                if (mPresenter != null)
                    mPresenter.updateUserInfoToNet();
            }).setLayoutRes(R.layout.pickerview_options_new, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    mTitleText.setText(getString(R.string.set_weight_title));
                    btnSubmit.setText(getString(R.string.sure));
                    btnCancel.setText(getString(R.string.cancel));


                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvWeightOptions.returnData();
                            mPvWeightOptions.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvWeightOptions.dismiss();
                        }
                    });
                }
            }).setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions(currentWeight - 1)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mPvWeightOptions.setPicker(weight);
        }
        mPvWeightOptions.show();
    }

    /**
     * Offers 12 values, 5, 10, and so on up to 60, with index = time / 5 - 1. A stored 30
     * preselects index 5, and a value that is not a multiple of 5 rounds down, so 17 preselects
     * 15. On submit the value is saved and sent to the watch, with no server update call here.
     */
    private void chooseKeepScreenTime(int position) {
        if (mPvScreenTimeOptions == null) {
            List<Integer> time = new ArrayList<>();
            int currentScreenTime = mUserInfo.getKeepScreenTime();
            // A stored time above 60 is shown as 5, which is index 0.
            currentScreenTime = currentScreenTime > 60 ? 5 : currentScreenTime;
            for (int i = 5; i <= 60; i += 5) {
                time.add(i);
            }
            mPvScreenTimeOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                mUserInfo.setKeepScreenTime(time.get(options1));
                UserManager.get().updateUserInfo(mUserInfo);
                mAdapter.notifyItemChanged(position, 1025);
                HPlusBleManager.get().getSendCommand().setScreenSaveCommand(time.get(options1));
            }).setLayoutRes(R.layout.pickerview_options_new, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    mTitleText.setText(getString(R.string.string_mine_keep_screen_time) + "(" + getString(R.string.second) + ")");
                    btnSubmit.setText(getString(R.string.sure));
                    btnCancel.setText(getString(R.string.cancel));


                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvScreenTimeOptions.returnData();
                            mPvScreenTimeOptions.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvScreenTimeOptions.dismiss();
                        }
                    });
                }
            }).setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions(currentScreenTime / 5 - 1)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mPvScreenTimeOptions.setPicker(time);
        }
        mPvScreenTimeOptions.show();
    }

    /**
     * Offers 96 values from 5000 to 100000 in steps of 1000, with index = (goal - 5000) / 1000, so
     * 8000 preselects index 3. Submit changes only mWalkGoal and the row, and the value is stored
     * and sent when the save title is pressed.
     */
    private void chooseWalkGoal(int position) {
        if (mPvWalkGoalOptions == null) {
            List<Integer> goal = new ArrayList<>();
            int current = mWalkGoal;
            for (int i = 5000; i <= 100000; i += 1000) {
                goal.add(i);
            }
            mPvWalkGoalOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                mWalkGoal = goal.get(options1);
                MineInfo mineInfo = mAdapter.getData().get(position);
                mineInfo.setObject(mWalkGoal);
                mAdapter.notifyItemChanged(position, 1032);
            }).setLayoutRes(R.layout.pickerview_options_new, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    mTitleText.setText(getString(R.string.string_mine_walk) + "(" + getString(R.string.step_unit) + ")");
                    btnSubmit.setText(getString(R.string.sure));
                    btnCancel.setText(getString(R.string.cancel));


                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvWalkGoalOptions.returnData();
                            mPvWalkGoalOptions.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvWalkGoalOptions.dismiss();
                        }
                    });
                }
            }).setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions((current - 5000) / 1000)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .setTextColorOut(getResources().getColor(R.color.color_C4C4C4))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mPvWalkGoalOptions.setPicker(goal);
        }
        mPvWalkGoalOptions.show();
    }

    /**
     * Offers 96 values from 5 to 100, with index = goal - 5, so 10 preselects index 5. Like the
     * other goal pickers, it changes only the edit field and the row.
     */
    private void chooseRunGoal(int position) {
        if (mPvRunGoalOptions == null) {
            int current = mRunGoal;
            List<Integer> goal = new ArrayList<>();
            for (int i = 5; i <= 100; i++) {
                goal.add(i);
            }
            mPvRunGoalOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                mRunGoal = goal.get(options1);
                MineInfo mineInfo = mAdapter.getData().get(position);
                mineInfo.setObject(mRunGoal);
                mAdapter.notifyItemChanged(position, 1033);
            }).setLayoutRes(R.layout.pickerview_options_new, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    // The unit label comes from the "metric" preference at first build: kilometers
                    // when true (the default), miles when false. The numbers themselves are not
                    // converted.
                    mTitleText.setText(getString(R.string.string_mines_run) + "(" + getString((Boolean) SPUtils.get(mContext, "metric", true) ? R.string.kilometer : R.string.miles) + ")");
                    btnSubmit.setText(getString(R.string.sure));
                    btnCancel.setText(getString(R.string.cancel));


                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvRunGoalOptions.returnData();
                            mPvRunGoalOptions.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvRunGoalOptions.dismiss();
                        }
                    });
                }
            }).setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions(current - 5)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .setTextColorOut(getResources().getColor(R.color.color_C4C4C4))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mPvRunGoalOptions.setPicker(goal);
        }
        mPvRunGoalOptions.show();
    }

    /**
     * Same 5000 to 100000 range, steps of 1000 and index mapping as the walk goal, with the steps
     * unit in the title.
     */
    private void chooseClimbGoal(int position) {
        if (mPvClimbGoalOptions == null) {
            List<Integer> goal = new ArrayList<>();
            int current = mClimbGoal;
            for (int i = 5000; i <= 100000; i += 1000) {
                goal.add(i);
            }
            mPvClimbGoalOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                mClimbGoal = goal.get(options1);
                MineInfo mineInfo = mAdapter.getData().get(position);
                mineInfo.setObject(mClimbGoal);
                mAdapter.notifyItemChanged(position, 1034);
            }).setLayoutRes(R.layout.pickerview_options_new, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    mTitleText.setText(getString(R.string.string_mine_climb) + "(" + getString(R.string.step_unit) + ")");
                    btnSubmit.setText(getString(R.string.sure));
                    btnCancel.setText(getString(R.string.cancel));


                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvClimbGoalOptions.returnData();
                            mPvClimbGoalOptions.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvClimbGoalOptions.dismiss();
                        }
                    });
                }
            }).setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions((current - 5000) / 1000)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .setTextColorOut(getResources().getColor(R.color.color_C4C4C4))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mPvClimbGoalOptions.setPicker(goal);
        }
        mPvClimbGoalOptions.show();
    }

    /**
     * Offers 196 values from 5 to 200, with index = goal - 5, so 30 preselects index 25. The unit
     * label follows the "metric" preference at first build.
     */
    private void chooseRidingGoal(int position) {
        if (mPvRideGoalOptions == null) {
            List<Integer> goal = new ArrayList<>();
            int current = mRideGoal;
            for (int i = 5; i <= 200; i++) {
                goal.add(i);
            }
            mPvRideGoalOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                mRideGoal = goal.get(options1);
                MineInfo mineInfo = mAdapter.getData().get(position);
                mineInfo.setObject(mRideGoal);
                mAdapter.notifyItemChanged(position, 1035);
            }).setLayoutRes(R.layout.pickerview_options_new, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    mTitleText.setText(getString(R.string.string_mine_riding) + "(" + getString((Boolean) SPUtils.get(mContext, "metric", true) ? R.string.kilometer : R.string.miles) + ")");
                    btnSubmit.setText(getString(R.string.sure));
                    btnCancel.setText(getString(R.string.cancel));


                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvRideGoalOptions.returnData();
                            mPvRideGoalOptions.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvRideGoalOptions.dismiss();
                        }
                    });
                }
            }).setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions(current - 5)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .setTextColorOut(getResources().getColor(R.color.color_C4C4C4))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mPvRideGoalOptions.setPicker(goal);
        }
        mPvRideGoalOptions.show();
    }

    /**
     * Offers 50 values from 1 to 50, with index = goal - 1, so 20 preselects index 19.
     */
    private void chooseSwimGoal(int position) {
        if (mPvSwimGoalOptions == null) {
            List<Integer> goal = new ArrayList<>();
            int current = mSwimGoal;
            for (int i = 1; i <= 50; i++) {
                goal.add(i);
            }
            mPvSwimGoalOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                mSwimGoal = goal.get(options1);
                MineInfo mineInfo = mAdapter.getData().get(position);
                mineInfo.setObject(mSwimGoal);
                mAdapter.notifyItemChanged(position, 1036);
            }).setLayoutRes(R.layout.pickerview_options_new, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    mTitleText.setText(getString(R.string.string_mine_swim) + "(" + getString(R.string.circle) + ")");
                    btnSubmit.setText(getString(R.string.sure));
                    btnCancel.setText(getString(R.string.cancel));


                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvSwimGoalOptions.returnData();
                            mPvSwimGoalOptions.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvSwimGoalOptions.dismiss();
                        }
                    });
                }
            }).setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions(current - 1)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .setTextColorOut(getResources().getColor(R.color.color_C4C4C4))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mPvSwimGoalOptions.setPicker(goal);
        }
        mPvSwimGoalOptions.show();
    }

    /**
     * Same 5000 to 100000 range and index mapping as the walk goal.
     */
    private void chooseIndoorRunGoal(int position) {
        if (mPvIndoorRunGoalOptions == null) {
            List<Integer> goal = new ArrayList<>();
            int current = mIndoorRunGoal;
            for (int i = 5000; i <= 100000; i += 1000) {
                goal.add(i);
            }
            mPvIndoorRunGoalOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                mIndoorRunGoal = goal.get(options1);
                MineInfo mineInfo = mAdapter.getData().get(position);
                mineInfo.setObject(mIndoorRunGoal);
                mAdapter.notifyItemChanged(position, 1037);
            }).setLayoutRes(R.layout.pickerview_options_new, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    mTitleText.setText(getString(R.string.string_mine_indoor_run) + "(" + getString(R.string.step_unit) + ")");
                    btnSubmit.setText(getString(R.string.sure));
                    btnCancel.setText(getString(R.string.cancel));


                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvIndoorRunGoalOptions.returnData();
                            mPvIndoorRunGoalOptions.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvIndoorRunGoalOptions.dismiss();
                        }
                    });
                }
            }).setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions((current - 5000) / 1000)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .setTextColorOut(getResources().getColor(R.color.color_C4C4C4))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mPvIndoorRunGoalOptions.setPicker(goal);
        }
        mPvIndoorRunGoalOptions.show();
    }

    private void chooseStepGoal(int position) {
        if (mPvStepGoalOptions == null) {
            List<Integer> goal = new ArrayList<>();
            int current = mStepGoal;
            for (int i = 5000; i <= 100000; i += 1000) {
                goal.add(i);
            }
            mPvStepGoalOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                mStepGoal = goal.get(options1);
                MineInfo mineInfo = mAdapter.getData().get(position);
                mineInfo.setObject(mStepGoal);
                mAdapter.notifyItemChanged(position, 1030);
            }).setTitleText(getString(R.string.string_mine_step_goal) + "(" + getString(R.string.step_unit) + ")")
                    .setSubmitText(getString(R.string.sure))
                    .setCancelText(getString(R.string.cancel))
                    .setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions((current - 5000) / 1000)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .setTextColorOut(getResources().getColor(R.color.color_C4C4C4))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mPvStepGoalOptions.setPicker(goal);
        }
        mPvStepGoalOptions.show();
    }

    /**
     * Step goal picker reached from onItemClick. It has the same 96 values from 5000 to 100000 as
     * the other step-based goals, and 10000 preselects index 5. Submit changes only mStepGoal and
     * the row until save.
     */
    private void chooseStepGoalNew(int position) {
        // 计步目标
        if (mPvStepGoalOptionsNew == null) {
            final List<Integer> mStepGoalList = new ArrayList<>();
            for (int i = 5000; i <= 100000; i += 1000) {
                mStepGoalList.add(i);
            }
            mPvStepGoalOptionsNew = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    mStepGoal = mStepGoalList.get(options1);
                    MineInfo mineInfo = mAdapter.getData().get(position);
                    mineInfo.setObject(mStepGoal);
                    mAdapter.notifyItemChanged(position, 1030);
                }
            }).setLayoutRes(R.layout.pickerview_options_new, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    mTitleText.setText(getString(R.string.string_mine_step_goal) + "(" + getString(R.string.step_unit) + ")");
                    btnSubmit.setText(getString(R.string.sure));
                    btnCancel.setText(getString(R.string.cancel));


                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvStepGoalOptionsNew.returnData();
                            mPvStepGoalOptionsNew.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvStepGoalOptionsNew.dismiss();
                        }
                    });
                }
            })
                    .setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions((mStepGoal - 5000) / 1000)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .setTextColorOut(getResources().getColor(R.color.color_C4C4C4))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mPvStepGoalOptionsNew.setPicker(mStepGoalList);
        }
        mPvStepGoalOptionsNew.show();
    }


    /**
     * 日期选择器
     */
    private void chooseBirth(int postion) {
        SimpleDateFormat sdfOthers = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        if (mPvBirthTime == null) {
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            int birthyear = mUserInfo.getBirthyear();
            Date date;
            try {
                date = sdfOthers.parse(birthyear + "");
                selectedDate.setTime(date);
                // Calendar months start at 0, so month 1 makes the earliest date 1 February 1900.
                // The latest date is the current time.
                startDate.set(1900, 1, 1);
                mPvBirthTime = new TimePickerBuilder(this, (pickedDate, v) -> {
                    String format = sdfOthers.format(pickedDate);
                    mUserInfo.setBirthyear(Integer.parseInt(format));
                    mUserInfo.setAge(DateUtils.getAge(pickedDate));
                    UserManager.get().updateUserInfo(mUserInfo);
                    mAdapter.notifyItemChanged(postion, 1009);
                    HPlusBleManager.get().getSendCommand().setAgeCommand(DateUtils.getAge(pickedDate));
                    if (mPresenter != null)
                        mPresenter.updateUserInfoToNet();
                }).setLayoutRes(R.layout.layout_base_wheel_view, v -> {
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    mTitleText.setText(getString(R.string.set_birth_title));
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    btnCancel.setText(getString(R.string.cancel));
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    btnSubmit.setText(getString(R.string.sure));


                    v.findViewById(R.id.btnCancel).setOnClickListener(view -> mPvBirthTime.dismiss());
                    v.findViewById(R.id.btnSubmit).setOnClickListener(view -> {
                        mPvBirthTime.returnData();
                        mPvBirthTime.dismiss();
                    });
                })
                        .setType(new boolean[]{true, false, false, false, false, false})
                        .isDialog(true)
                        .setBgColor(getResources().getColor(R.color.color_black))
                        .setTitleBgColor(getResources().getColor(R.color.color_black))
                        .setTitleColor(getResources().getColor(R.color.color_888888))
                        .setCancelColor(getResources().getColor(R.color.color_ED3131))
                        .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                        .setTextColorOut(getResources().getColor(R.color.color_C4C4C4))
                        .setTextColorCenter(getResources().getColor(R.color.color_write))
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .build();
                // In dialog mode the picker is stretched to full width with no side margins and
                // placed at the bottom. It slides in, and the window behind is dimmed by 0.1.
                Dialog mDialog = mPvBirthTime.getDialog();
                if (mDialog != null) {

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM);

                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    mPvBirthTime.getDialogContainerLayout().setLayoutParams(params);

                    Window dialogWindow = mDialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);// 修改动画样式
                        dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom,底部显示
                        dialogWindow.setDimAmount(0.1F);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        mPvBirthTime.show();
    }

    /**
     * Hour and minute wheels only. The stored goal is formatted as "HH:mm", so 8 and 0 become
     * "08:00", and then parsed to set the wheels. The value is saved locally, with no watch
     * command here.
     */
    private void chooseSleepGoal(int position) {
        SimpleDateFormat sdfOthers = new SimpleDateFormat("HH:mm", Locale.getDefault());
        if (mPvSleepGoalView == null) {
            int hour = mUserInfo.getSleepGoalHour();
            int minute = mUserInfo.getSleepGoalMinute();
            String time = String.format(Locale.getDefault(), "%02d", hour) + ":" + String.format(Locale.getDefault(), "%02d", minute);
            Date date;
            try {
                date = sdfOthers.parse(time);
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTime(date);
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                startDate.set(1900, 1, 1);
                mPvSleepGoalView = new TimePickerBuilder(this, (pickedDate, v) -> {
                    String format = sdfOthers.format(pickedDate);
                    // The picked date is formatted back to "HH:mm" and split at the colon, so
                    // "07:30" gives hour 7 and minute 30.
                    int newHour = Integer.parseInt(format.split(":")[0]);
                    int newMinute = Integer.parseInt(format.split(":")[1]);
                    mUserInfo.setSleepGoalHour(newHour);
                    mUserInfo.setSleepGoalMinute(newMinute);
                    UserManager.get().updateUserInfo(mUserInfo);
                    mAdapter.notifyItemChanged(position, 1031);
                }).setLayoutRes(R.layout.layout_base_wheel_view, v -> {
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    mTitleText.setText(getString(R.string.string_mine_sleep_goal));
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    btnCancel.setText(getString(R.string.cancel));
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    btnSubmit.setText(getString(R.string.sure));


                    v.findViewById(R.id.btnCancel).setOnClickListener(view -> mPvSleepGoalView.dismiss());
                    v.findViewById(R.id.btnSubmit).setOnClickListener(view -> {
                        mPvSleepGoalView.returnData();
                        mPvSleepGoalView.dismiss();
                    });
                })
                        .setType(new boolean[]{false, false, false, true, true, false})
                        .isCenterLabel(true)
                        .setLabel("", "", "", getString(R.string.hour_unit), getString(R.string.minute_unit), "")
                        .isDialog(true)
                        .setBgColor(getResources().getColor(R.color.color_black))
                        .setContentTextSize(20)
                        .setTextColorOut(getResources().getColor(R.color.color_C4C4C4))
                        .setTextColorCenter(getResources().getColor(R.color.color_write))
                        .setTitleBgColor(getResources().getColor(R.color.color_black))
                        .setTitleColor(getResources().getColor(R.color.color_888888))
                        .setCancelColor(getResources().getColor(R.color.color_ED3131))
                        .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .build();
                Dialog mDialog = mPvSleepGoalView.getDialog();
                if (mDialog != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM);
                    mPvSleepGoalView.getDialogContainerLayout().setLayoutParams(params);
                    Window dialogWindow = mDialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);// 修改动画样式
                        dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom,底部显示
                        dialogWindow.setDimAmount(0.1F);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        mPvSleepGoalView.show();
    }

    /**
     * Three linked wheels: half day, hour and minute. The wheels are preset from mAlarmTime and
     * the morning flag, and the selection is held until the save title is pressed.
     */
    private void chooseAlarmClockData(int position) {
        if (mAlarmClockDataOptions == null) {
            // The morning flag is read again from stored UserInfo when the picker is first built.
            // This replaces the value copied in initDeviceInfo.
            isAlarmClockMorning = UserManager.get().getUserInfo().getIsAlarmClockDataMorning();
            int hour = Integer.parseInt(mAlarmTime.split(":")[0]);
            int minute = Integer.parseInt(mAlarmTime.split(":")[1]);
            List<String> option1 = new ArrayList<>();
            List<List<Integer>> option2 = new ArrayList<>();
            List<List<List<Integer>>> option3 = new ArrayList<>();
            option1.add(getString(R.string.morning));
            option1.add(getString(R.string.afternoon));
            for (int i = 0; i < option1.size(); i++) {
                // Morning hours run from 0 to 12 (13 entries) and afternoon hours from 0 to 11 (12
                // entries). Each hour has its own list of 60 minutes, because the picker wants a
                // third-level list for every second-level item.
                int end = i == 0 ? 12 : 11;
                List<Integer> hours = new ArrayList<>();
                List<List<Integer>> minutes = new ArrayList<>();
                for (int j = 0; j <= end; j++) {
                    hours.add(j);
                    List<Integer> minList = new ArrayList<>();
                    for (int k = 0; k < 60; k++) {
                        minList.add(k);
                    }
                    minutes.add(minList);
                }
                option2.add(hours);
                option3.add(minutes);
            }
            mAlarmClockDataOptions = new OptionsPickerBuilder(this, (options1, hour1, minute1, v) -> {
                // Choosing the afternoon, hour index 7 and minute index 30 stores "07:30" with the
                // morning flag false. The row shows the half-day label followed by the time, and
                // the save title later sends it as 19:30.
                mAlarmTime = String.format(Locale.getDefault(), "%02d", option2.get(options1).get(hour1)) + ":" +
                        String.format(Locale.getDefault(), "%02d", option3.get(options1).get(hour1).get(minute1));
                isAlarmClockMorning = options1 == 0;
                mAdapter.getData().get(position).setObject(option1.get(options1) + " " + mAlarmTime);
                mAdapter.notifyItemChanged(position, 1042);
            }).setTitleText(getString(R.string.string_mine_alarm_clock_time))
                    .setSubmitText(getString(R.string.sure))
                    .setCancelText(getString(R.string.cancel))
                    .setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions(isAlarmClockMorning ? 0 : 1, hour, minute)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mAlarmClockDataOptions.setPicker(option1, option2, option3);

        }
        mAlarmClockDataOptions.show();
    }

    /**
     * Same three-wheel half-day layout as the alarm picker, with a custom layout for the start
     * time. The morning flag is read again from UserInfo at first build, and the wheels are preset
     * from mSedentaryStartTime.
     */
    private void chooseSedentaryStartTime(int position) {
        if (mSedentaryStartTimeOptions == null) {
            isSedentaryStartTimeMorning = UserManager.get().getUserInfo().getIsSedentaryReminderStartTimeMorning();
            int hour = Integer.parseInt(mSedentaryStartTime.split(":")[0]);
            int minute = Integer.parseInt(mSedentaryStartTime.split(":")[1]);
            List<String> option1 = new ArrayList<>();
            List<List<Integer>> option2 = new ArrayList<>();
            List<List<List<Integer>>> option3 = new ArrayList<>();
            option1.add(getString(R.string.morning));
            option1.add(getString(R.string.afternoon));
            for (int i = 0; i < option1.size(); i++) {
                int end = i == 0 ? 12 : 11;
                List<Integer> hours = new ArrayList<>();
                List<List<Integer>> minutes = new ArrayList<>();
                for (int j = 0; j <= end; j++) {
                    hours.add(j);
                    List<Integer> minList = new ArrayList<>();
                    for (int k = 0; k < 60; k++) {
                        minList.add(k);
                    }
                    minutes.add(minList);
                }
                option2.add(hours);
                option3.add(minutes);
            }
            mSedentaryStartTimeOptions = new OptionsPickerBuilder(this, (options1, hour1, minute1, v) -> {
                mSedentaryStartTime = String.format(Locale.getDefault(), "%02d", option2.get(options1).get(hour1)) + ":" +
                        String.format(Locale.getDefault(), "%02d", option3.get(options1).get(hour1).get(minute1));
                // Index 0 is the morning entry. An afternoon choice such as "02:00" is later sent
                // as hour 14 by onClickRightTitle.
                isSedentaryStartTimeMorning = options1 == 0;
                mAdapter.getData().get(position).setObject(option1.get(options1) + " " + mSedentaryStartTime);
                mAdapter.notifyItemChanged(position, 1044);
            }).setLayoutRes(R.layout.pickerview_options_new, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    mTitleText.setText(getString(R.string.string_mine_sedentary_reminder_start_time));
                    btnSubmit.setText(getString(R.string.sure));
                    btnCancel.setText(getString(R.string.cancel));


                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mSedentaryStartTimeOptions.returnData();
                            mSedentaryStartTimeOptions.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mSedentaryStartTimeOptions.dismiss();
                        }
                    });
                }
            }).setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions(isSedentaryStartTimeMorning ? 0 : 1, hour, minute)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mSedentaryStartTimeOptions.setPicker(option1, option2, option3);

        }
        mSedentaryStartTimeOptions.show();
    }

    /**
     * Mirror of the start time picker for the end time. It keeps its own morning flag and string,
     * which onClickRightTitle converts the same way when sending.
     */
    private void chooseSedentaryEndTime(int position) {
        if (mSedentaryEndTimeOptions == null) {
            isSedentaryEndTimeMorning = UserManager.get().getUserInfo().getIsSedentaryReminderEndTimeMorning();
            int hour = Integer.parseInt(mSedentaryEndTime.split(":")[0]);
            int minute = Integer.parseInt(mSedentaryEndTime.split(":")[1]);
            List<String> option1 = new ArrayList<>();
            List<List<Integer>> option2 = new ArrayList<>();
            List<List<List<Integer>>> option3 = new ArrayList<>();
            option1.add(getString(R.string.morning));
            option1.add(getString(R.string.afternoon));
            for (int i = 0; i < option1.size(); i++) {
                int end = i == 0 ? 12 : 11;
                List<Integer> hours = new ArrayList<>();
                List<List<Integer>> minutes = new ArrayList<>();
                for (int j = 0; j <= end; j++) {
                    hours.add(j);
                    List<Integer> minList = new ArrayList<>();
                    for (int k = 0; k < 60; k++) {
                        minList.add(k);
                    }
                    minutes.add(minList);
                }
                option2.add(hours);
                option3.add(minutes);
            }
            mSedentaryEndTimeOptions = new OptionsPickerBuilder(this, (options1, hour1, minute1, v) -> {
                mSedentaryEndTime = String.format(Locale.getDefault(), "%02d", option2.get(options1).get(hour1)) + ":" +
                        String.format(Locale.getDefault(), "%02d", option3.get(options1).get(hour1).get(minute1));
                isSedentaryEndTimeMorning = options1 == 0;
                mAdapter.getData().get(position).setObject(option1.get(options1) + " " + mSedentaryEndTime);
                mAdapter.notifyItemChanged(position, 1045);
            }).setLayoutRes(R.layout.pickerview_options_new, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    mTitleText.setText(getString(R.string.string_mine_sedentary_reminder_end_time));
                    btnSubmit.setText(getString(R.string.sure));
                    btnCancel.setText(getString(R.string.cancel));


                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mSedentaryEndTimeOptions.returnData();
                            mSedentaryEndTimeOptions.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mSedentaryEndTimeOptions.dismiss();
                        }
                    });
                }
            }).setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions(isSedentaryEndTimeMorning ? 0 : 1, hour, minute)
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mSedentaryEndTimeOptions.setPicker(option1, option2, option3);

        }
        mSedentaryEndTimeOptions.show();
    }

    /**
     * Offers five fixed intervals in minutes, and the preselected index is found by indexOf, so a
     * stored 60 preselects index 1. Submit changes only mSedentaryInterval and the row until save.
     */
    private void chooseSedentaryInterval(int position) {
        if (mPvSedentaryIntervalOptions == null) {
            List<Integer> interval = new ArrayList<>();
            interval.add(45);
            interval.add(60);
            interval.add(120);
            interval.add(180);
            interval.add(240);
            mPvSedentaryIntervalOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                mSedentaryInterval = interval.get(options1);
                MineInfo mineInfo = mAdapter.getData().get(position);
                mineInfo.setObject(mSedentaryInterval);
                mAdapter.notifyItemChanged(position, 1046);
            }).setLayoutRes(R.layout.pickerview_options_new, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    TextView mTitleText = (TextView) v.findViewById(R.id.tvTitle);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    mTitleText.setText(getString(R.string.string_mine_sedentary_reminder_interval) + "(" + getString(R.string.minute_unit) + ")");
                    btnSubmit.setText(getString(R.string.sure));
                    btnCancel.setText(getString(R.string.cancel));


                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvSedentaryIntervalOptions.returnData();
                            mPvSedentaryIntervalOptions.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPvSedentaryIntervalOptions.dismiss();
                        }
                    });
                }
            }).setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_888888))
                    .setSelectOptions(interval.indexOf(mSedentaryInterval))
                    .setBgColor(getResources().getColor(R.color.color_black))
                    .setTitleBgColor(getResources().getColor(R.color.color_black))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorCenter(getResources().getColor(R.color.color_write))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
            mPvSedentaryIntervalOptions.setPicker(interval);
        }
        mPvSedentaryIntervalOptions.show();
    }

}
