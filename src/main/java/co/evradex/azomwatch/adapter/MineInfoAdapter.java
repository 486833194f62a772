/*
 * Binds a list of MineInfo rows into a RecyclerView list that mixes several layouts. Each row's
 * getId value picks its view type and layout through the delegate set up in the constructor, and
 * convert hands the holder to one binder per layout. In the general content layout, the row's
 * getType value decides what the data text shows: the current UserInfo from UserManager, SPUtils
 * preferences, the row's own object payload, or fixed text. Toggle rows either write the new state
 * into UserInfo, sometimes also sending a command through HPlusBleManager, or pass it to the
 * ICommonMineView given at construction.
 */
package co.evradex.azomwatch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.bean.MineInfo;
import co.evradex.azomwatch.bean.daoBean.UserInfo;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.mvp.Contract.CommonMineContract;
import co.evradex.azomwatch.tool.CleanDataUtils;
import co.evradex.azomwatch.tool.ImageUtil;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.azomwatch.widgets.CircleImageView;
import co.evradex.bluetooth.HPlusBleManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

/**
 * One list holds rows of several layouts, and each row's id field decides both its view type and
 * its layout, so rows with equal ids always share a layout.
 */
public class MineInfoAdapter extends BaseQuickAdapter<MineInfo, BaseViewHolder> {

    /**
     * View-type codes matched against MineInfo.getId, each registered with a layout in the
     * constructor. The EMPTY, SPACE and CONTENT_TEXT codes have layouts but no branch in convert,
     * so their views show only what the layout itself holds.
     */
    public final static int TYPE_MINE_EMPTY = 0;
    public final static int TYPE_MINE_TITLE = 10001;
    public final static int TYPE_MINE_ITEM = 10002;
    public final static int TYPE_MINE_SPACE = 10003;
    public final static int TYPE_MINE_ITEM_HEAD_ICON = 10004;
    public final static int TYPE_MINE_DEVICE_HEADER = 10005;
    public final static int TYPE_MINE_CHILD_ITEM = 10006;
    public final static int TYPE_MINE_CONTENT_TEXT = 10007;
    public final static int TYPE_MINE_UNIT_SET=10008;

    /**
     * Receives the toggle changes the adapter does not store itself (notification, sedentary
     * reminder, alarm clock). It may be null; those toggles then still flip on screen but report
     * to nobody.
     */
    private CommonMineContract.ICommonMineView mineView;

    public MineInfoAdapter(Context mContext, List<MineInfo> mineInfos, final CommonMineContract.ICommonMineView mineView) {
        super(mineInfos);
        // The inherited context field is set from the argument so every binder can resolve
        // resources and read SPUtils preferences through it.
        this.mContext = mContext;
        this.mineView = mineView;

        // The delegate returns the row's id as its view type, so getId must be one of the codes
        // registered below for the row to get a layout.
        setMultiTypeDelegate(new MultiTypeDelegate<MineInfo>() {
            @Override
            protected int getItemType(MineInfo mineInfo) {
                return mineInfo.getId();
            }
        });

        // Each code must be registered here for rows with that id to be inflated. A new row kind
        // needs a code, a layout here and, if it shows data, a branch in convert.
        getMultiTypeDelegate().registerItemType(TYPE_MINE_ITEM, R.layout.mine_info_content)
                .registerItemType(TYPE_MINE_TITLE, R.layout.mine_header_icon)
                .registerItemType(TYPE_MINE_SPACE, R.layout.mine_info_space)
                .registerItemType(TYPE_MINE_ITEM_HEAD_ICON, R.layout.mine_item_header_icon)
                .registerItemType(TYPE_MINE_DEVICE_HEADER, R.layout.mine_device_header)
                .registerItemType(TYPE_MINE_CHILD_ITEM, R.layout.mine_child_item)
                .registerItemType(TYPE_MINE_CONTENT_TEXT, R.layout.mine_logut)
                .registerItemType(TYPE_MINE_UNIT_SET,R.layout.mine_unit_set_item)
                .registerItemType(TYPE_MINE_EMPTY, R.layout.adapter_empty_view);
    }

    /**
     * Dispatches on the holder's view type, which equals the bound row's id. Types without a
     * branch are left as inflated.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MineInfo mineInfo) {
        if (baseViewHolder.getItemViewType() == TYPE_MINE_ITEM) {
            initMineItem(baseViewHolder, mineInfo);
        } else if (baseViewHolder.getItemViewType() == TYPE_MINE_ITEM_HEAD_ICON) {
            initHeaderIconItem(baseViewHolder, mineInfo);
        } else if (baseViewHolder.getItemViewType() == TYPE_MINE_CHILD_ITEM) {
            initChildItem(baseViewHolder, mineInfo);
        }else if(baseViewHolder.getItemViewType() == TYPE_MINE_DEVICE_HEADER){
            initDeviceHeaderItem(baseViewHolder, mineInfo);
        } else if (baseViewHolder.getItemViewType() == TYPE_MINE_TITLE) {
            initHeaderTitleItem(baseViewHolder, mineInfo);
        }else if(baseViewHolder.getItemViewType()==TYPE_MINE_UNIT_SET){
            initUnitSetItem(baseViewHolder,mineInfo);
        }
    }

    /**
     * Binds the top header. Avatar and nickname come from the current UserInfo only when the
     * is_login preference is true, and that preference counts as false when unset. Otherwise the
     * bg_oval_mine_icon placeholder and the please-login text are shown.
     */
    private void initHeaderTitleItem(BaseViewHolder baseViewHolder, MineInfo mineInfo) {
        String imgString = UserManager.get().getUserInfo().getUserIcon();
        CircleImageView headerImageView = baseViewHolder.getView(R.id.mine_header_icon_iv);
        headerImageView.setFocusable(true);//让这个View可获得焦点
        headerImageView.requestFocus();//让这个View获得焦点

        if ((Boolean) SPUtils.get(mContext, "is_login", false)) {
            if (!TextUtils.isEmpty(imgString)) {
                // The stored icon is a string that ImageUtil turns into a bitmap. A logged-in user
                // with an empty icon string gets the placeholder drawable instead.
                headerImageView.setImageBitmap(ImageUtil.convertStringToBitmap(imgString));
            }else {
                headerImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_oval_mine_icon));
            }

            String nickName = UserManager.get().getUserInfo().getNickname();
            baseViewHolder.setText(R.id.mine_header_name, nickName);
        }else{
            headerImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_oval_mine_icon));
            baseViewHolder.setText(R.id.mine_header_name, mContext.getString(R.string.please_login_first));
        }
    }

    /**
     * Binds the general content row in three stages. First come the label and the visibility of
     * icon, arrow, data text, divider and switch, all taken from the row's flags. Then the icon
     * image is set. Last, a branch on getType fills the data text or wires the switch. Types with
     * no branch get only the first two stages.
     */
    private void initMineItem(BaseViewHolder baseViewHolder, MineInfo mineInfo) {

        if (!TextUtils.isEmpty(mineInfo.getResId())) {
            // getResId holds a resource name, not an id, and it is looked up as a string resource
            // in this package at bind time. An unknown name gives id 0, and getString then throws,
            // so every non-empty name must exist among the string resources.
            baseViewHolder.setText(R.id.mine_content, mContext.getString(mContext.getResources().getIdentifier(mineInfo.getResId(), "string", mContext.getPackageName())));
        }
        baseViewHolder.getView(R.id.iv_icon).setVisibility(mineInfo.isShowIcon() ? View.VISIBLE : View.GONE);
        baseViewHolder.getView(R.id.iv_right).setVisibility(mineInfo.isShowRight() ? View.VISIBLE : View.GONE);
        baseViewHolder.getView(R.id.mine_content_data).setVisibility(mineInfo.isShowData() ? View.VISIBLE : View.GONE);
        baseViewHolder.getView(R.id.iv_line).setVisibility(mineInfo.isShowLine() ? View.VISIBLE : View.GONE);
        baseViewHolder.getView(R.id.iv_content_switch).setVisibility(mineInfo.isShowSwitchButton() ? View.VISIBLE : View.GONE);
        // A recycled holder still carries the switch listener of the row it showed before; it is
        // dropped so that restoring this row's state below fires nothing.
        ((ToggleButton) baseViewHolder.getView(R.id.iv_content_switch)).setOnCheckedChangeListener(null);
        if (!TextUtils.isEmpty(mineInfo.getIconResId())) {
            // The icon name is resolved the same way but in the mipmap resources. An empty name
            // leaves whatever image the layout or a previously bound row put there.
            baseViewHolder.setImageResource(R.id.iv_icon,mContext.getResources().getIdentifier(mineInfo.getIconResId(), "mipmap", mContext.getPackageName()));
        }
        // The branches below key on getType, not getId. These profile branches recolour both the
        // label and the value, and read the value afresh from UserInfo on each bind.
        if (mineInfo.getType() == 1050) {
            baseViewHolder.setTextColor(R.id.mine_content, mContext.getResources().getColor(R.color.color_write));
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            baseViewHolder.setText(R.id.mine_content_data, UserManager.get().getUserInfo().getEmail());
            // This overrides the visibility set from isShowRight above. INVISIBLE hides the arrow
            // but, unlike GONE, keeps its space in the row.
            baseViewHolder.getView(R.id.iv_right).setVisibility(View.INVISIBLE);
        } else if (mineInfo.getType() == 1007) {
            baseViewHolder.setTextColor(R.id.mine_content, mContext.getResources().getColor(R.color.color_write));
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            baseViewHolder.setText(R.id.mine_content_data, UserManager.get().getUserInfo().getNickname());
        } else if (mineInfo.getType() == 1008) {
            baseViewHolder.setTextColor(R.id.mine_content, mContext.getResources().getColor(R.color.color_write));
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            // A true gender flag shows the male string and false shows the female string.
            baseViewHolder.setText(R.id.mine_content_data, UserManager.get().getUserInfo().getGender() ? mContext.getString(R.string.male) : mContext.getString(R.string.Female));
        } else if (mineInfo.getType() == 1009) {
            baseViewHolder.setTextColor(R.id.mine_content, mContext.getResources().getColor(R.color.color_write));
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            baseViewHolder.setText(R.id.mine_content_data, UserManager.get().getUserInfo().getBirthyear() + "");
        } else if (mineInfo.getType() == 1010) {
            baseViewHolder.setTextColor(R.id.mine_content, mContext.getResources().getColor(R.color.color_write));
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            // Values are joined to their unit with a space; for example, height 175 gives "175 "
            // followed by the cm string.
            baseViewHolder.setText(R.id.mine_content_data, UserManager.get().getUserInfo().getHeight() + " " + mContext.getString(R.string.cm));
        } else if (mineInfo.getType() == 1011) {
            baseViewHolder.setTextColor(R.id.mine_content, mContext.getResources().getColor(R.color.color_write));
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            baseViewHolder.setText(R.id.mine_content_data, UserManager.get().getUserInfo().getWeight() + " " + mContext.getString(R.string.kg));
        }else if(mineInfo.getType()==1012){
            // These four rows show fixed text that is never read from UserInfo or from
            // preferences.
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            baseViewHolder.setText(R.id.mine_content_data, "20:1");
        }else if(mineInfo.getType()==1013){
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            baseViewHolder.setText(R.id.mine_content_data, "180次/分");
        }else if(mineInfo.getType()==1014){
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            baseViewHolder.setText(R.id.mine_content_data, "30%");
        }else if(mineInfo.getType()==1015){
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            baseViewHolder.setText(R.id.mine_content_data, "20分钟");
        }else if(mineInfo.getType()==1020){
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            // The firmware_version preference falls back to "1.10" when unset. A value of two or
            // more characters with no dot gets a dot after its first character, so "110" becomes
            // "1.10". A value that already has a dot, or a single character such as "7", is shown
            // unchanged.
            String softValue = (String) SPUtils.get(mContext, "firmware_version", "1.10");
            if(softValue.length()>=2 && !softValue.contains(".")){
                String firstValue = softValue.substring(0,1);
                String lastValue = softValue.substring(1);
                baseViewHolder.setText(R.id.mine_content_data, firstValue+"."+lastValue);
            }else{
                baseViewHolder.setText(R.id.mine_content_data, (String) SPUtils.get(mContext, "firmware_version", "1.10"));
            }
        }else if(mineInfo.getType()==1025){
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            // Screen-on time is shown with an "s" suffix and no space, so 5 gives "5s".
            baseViewHolder.setText(R.id.mine_content_data, UserManager.get().getUserInfo().getKeepScreenTime()+"s");
        }else if(mineInfo.getType()==1030){
            // Goal rows prefer an Integer payload on the row over the stored goal. For example,
            // payload 8000 shows "8000 " followed by the step unit, while a null or non-Integer
            // payload falls back to getStepGoal.
            if(mineInfo.getObject()!=null && mineInfo.getObject() instanceof Integer){
                baseViewHolder.setText(R.id.mine_content_data,mineInfo.getObject()+" "+mContext.getString(R.string.step_unit));
            }else{
                baseViewHolder.setText(R.id.mine_content_data, (UserManager.get().getUserInfo().getStepGoal())+" "+mContext.getString(R.string.step_unit));
            }
        }else if(mineInfo.getType()==1031){
            String time = UserManager.get().getUserInfo().getSleepGoalHour()+mContext.getString(R.string.hour_unit)+UserManager.get().getUserInfo().getSleepGoalMinute()+mContext.getString(R.string.minute_unit);
            // Hour and minute are each followed by their unit, with spaces between; for example, 7
            // and 30 give "7 ", the hour unit, " 30 ", then the minute unit.
            baseViewHolder.setText(R.id.mine_content_data,UserManager.get().getUserInfo().getSleepGoalHour()+" "+mContext.getString(R.string.hour_unit)+" "+UserManager.get().getUserInfo().getSleepGoalMinute()+" "+mContext.getString(R.string.minute_unit));

        } else if(mineInfo.getType()==1016){
            // Switch rows set the checked state before attaching their new listener. Together with
            // the listener removed above, this means restoring state never triggers a save or a
            // device command.
            ToggleButton turnToggleBtn = baseViewHolder.getView(R.id.iv_content_switch);
            turnToggleBtn.setChecked(UserManager.get().getUserInfo().getRaiseHandSwitch());
            turnToggleBtn.setOnCheckedChangeListener((compoundButton, isOpen) -> {
                UserInfo userInfo = UserManager.get().getUserInfo();
                // The current UserInfo is changed and written back through updateUserInfo first,
                // and only then is the wrist-screen command sent to the device.
                userInfo.setRaiseHandSwitch(isOpen);
                UserManager.get().updateUserInfo(userInfo);
                HPlusBleManager.get().getSendCommand().sendTurnWristScreenCommand(isOpen);
            });
        }else if(mineInfo.getType()==1017){
            ToggleButton notificationToggleBtn = baseViewHolder.getView(R.id.iv_content_switch);
            // This switch's state lives in the notification_switch_open preference, read as false
            // when unset, not in UserInfo. The adapter only reads it and hands changes, together
            // with the row, to the view.
            notificationToggleBtn.setChecked((boolean)SPUtils.get(mContext,"notification_switch_open",false));
            notificationToggleBtn.setOnCheckedChangeListener((compoundButton, isOpen) -> {
                if(mineView!=null){
                    mineView.openNotification(mineInfo, isOpen);
                }
            });
        }else if(mineInfo.getType()==1018){
            ToggleButton allDayHeartToggleBtn = baseViewHolder.getView(R.id.iv_content_switch);
            allDayHeartToggleBtn.setChecked(UserManager.get().getUserInfo().getAllDayHeartSwitch());
            allDayHeartToggleBtn.setOnCheckedChangeListener((compoundButton, isOpen) -> {
                UserInfo userInfo = UserManager.get().getUserInfo();
                userInfo.setAllDayHeartSwitch(isOpen);
                UserManager.get().updateUserInfo(userInfo);
                // Same order as the wrist switch: the new state is stored first, then the all-day
                // heart command is sent.
                HPlusBleManager.get().getSendCommand().sendHeartAllDay(isOpen);
            });
        }else if(mineInfo.getType()==1033){
            if(mineInfo.getObject()!=null && mineInfo.getObject() instanceof Integer){
                // Distance goals take their unit from the metric preference, read as true when
                // unset. True shows the kilometer string and false shows the miles string.
                baseViewHolder.setText(R.id.mine_content_data,mineInfo.getObject()+" "+ (((Boolean)SPUtils.get(mContext, "metric",true))?mContext.getString(R.string.kilometer):mContext.getString(R.string.miles)));
            }else{
                baseViewHolder.setText(R.id.mine_content_data,(UserManager.get().getUserInfo().getRunGoal() + " " + (((Boolean)SPUtils.get(mContext, "metric",true))?mContext.getString(R.string.kilometer):mContext.getString(R.string.miles)))) ;
            }
        }else if(mineInfo.getType()==1022){
            ToggleButton disturbModeToggleBtn = baseViewHolder.getView(R.id.iv_content_switch);
            disturbModeToggleBtn.setChecked(UserManager.get().getUserInfo().getDisturbModeSwitch());
            disturbModeToggleBtn.setOnCheckedChangeListener((compoundButton, isOpen) -> {
                UserInfo userInfo = UserManager.get().getUserInfo();
                userInfo.setDisturbModeSwitch(isOpen);
                // This switch is only stored in UserInfo; no device command is sent from here.
                UserManager.get().updateUserInfo(userInfo);
            });
        }else if(mineInfo.getType()==1034){
            if(mineInfo.getObject()!=null && mineInfo.getObject() instanceof Integer){
                baseViewHolder.setText(R.id.mine_content_data,mineInfo.getObject()+" "+mContext.getString(R.string.step_unit));
            }else{
                baseViewHolder.setText(R.id.mine_content_data, (UserManager.get().getUserInfo().getClimbGoal())+" "+mContext.getString(R.string.step_unit));
            }
        }else if(mineInfo.getType()==1035){
            if(mineInfo.getObject()!=null && mineInfo.getObject() instanceof Integer){
                baseViewHolder.setText(R.id.mine_content_data,mineInfo.getObject()+" "+(((Boolean)SPUtils.get(mContext, "metric",true))?mContext.getString(R.string.kilometer):mContext.getString(R.string.miles)));
            }else{
                baseViewHolder.setText(R.id.mine_content_data,(UserManager.get().getUserInfo().getRideGoal() + " " + (((Boolean)SPUtils.get(mContext, "metric",true))?mContext.getString(R.string.kilometer):mContext.getString(R.string.miles)))) ;
            }
        }else if(mineInfo.getType()==1036){
            if(mineInfo.getObject()!=null && mineInfo.getObject() instanceof Integer){
                baseViewHolder.setText(R.id.mine_content_data,mineInfo.getObject()+" "+mContext.getString(R.string.circle));
            }else{
                // Swim goals use the circle unit instead of steps or distance, with the same
                // payload-first rule.
                baseViewHolder.setText(R.id.mine_content_data, (UserManager.get().getUserInfo().getSwimGoal()+ " " + mContext.getString(R.string.circle))) ;
            }
        }else if(mineInfo.getType()==1037){
            if(mineInfo.getObject()!=null && mineInfo.getObject() instanceof Integer){
                baseViewHolder.setText(R.id.mine_content_data,mineInfo.getObject()+" "+mContext.getString(R.string.step_unit));
            }else{
                baseViewHolder.setText(R.id.mine_content_data, (UserManager.get().getUserInfo().getIndoorRunGoal())+" "+mContext.getString(R.string.step_unit));
            }
        }else if(mineInfo.getType()==1042){
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            if(mineInfo.getObject()!=null && mineInfo.getObject() instanceof String){
                baseViewHolder.setText(R.id.mine_content_data,(String)mineInfo.getObject());
            }else{
                // Without a String payload, the text is built from UserInfo: the morning or
                // afternoon string, a space, then the stored alarm time text.
                baseViewHolder.setText(R.id.mine_content_data,(UserManager.get().getUserInfo().getIsAlarmClockDataMorning()?mContext.getString(R.string.morning):mContext.getString(R.string.afternoon))+" "+UserManager.get().getUserInfo().getAlarmClockData());
            }
        }else if(mineInfo.getType()==1043){
            ToggleButton sedentarySwitchBtn = baseViewHolder.getView(R.id.iv_content_switch);
            sedentarySwitchBtn.setChecked(UserManager.get().getUserInfo().getSedentaryReminderSwitch());
                // The sedentary and alarm switches only report the new state to the view; the
                // adapter changes nothing itself.
                sedentarySwitchBtn.setOnCheckedChangeListener((compoundButton, isOpen) -> {
                    if(mineView!=null){
                        mineView.updateSedentaryOpen(isOpen);
                    }
                });
        }else if(mineInfo.getType()==1041){
            ToggleButton alarmToggleBtn = baseViewHolder.getView(R.id.iv_content_switch);
            alarmToggleBtn.setChecked(UserManager.get().getUserInfo().getAlarmClockSwitch());
            alarmToggleBtn.setOnCheckedChangeListener((compoundButton, isOpen) -> {
                if(mineView!=null){
                    mineView.updateAlarmClockOpen(isOpen);
                }
            });
        }else if(mineInfo.getType()==1044){
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            if(mineInfo.getObject()!=null && mineInfo.getObject() instanceof String){
                baseViewHolder.setText(R.id.mine_content_data,(String)mineInfo.getObject());
            }else{
                // Start and end times follow the alarm pattern: a String payload is shown as is,
                // otherwise the morning/afternoon string plus the stored time.
                baseViewHolder.setText(R.id.mine_content_data,(UserManager.get().getUserInfo().getIsSedentaryReminderStartTimeMorning()?mContext.getString(R.string.morning):mContext.getString(R.string.afternoon))+" "+UserManager.get().getUserInfo().getSedentaryReminderStartTime());
            }
        }else if(mineInfo.getType()==1045){
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            if(mineInfo.getObject()!=null && mineInfo.getObject() instanceof String){
                baseViewHolder.setText(R.id.mine_content_data,(String)mineInfo.getObject());
            }else{
                baseViewHolder.setText(R.id.mine_content_data,(UserManager.get().getUserInfo().getIsSedentaryReminderEndTimeMorning()?mContext.getString(R.string.morning):mContext.getString(R.string.afternoon))+" "+UserManager.get().getUserInfo().getSedentaryReminderEndTime());
            }
        }else if(mineInfo.getType()==1046){
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            if(mineInfo.getObject()!=null && mineInfo.getObject() instanceof Integer){
                // The interval has no space before its unit, so 45 gives "45" followed by the
                // minute unit.
                baseViewHolder.setText(R.id.mine_content_data,mineInfo.getObject()+mContext.getString(R.string.minute_unit));
            }else{
                baseViewHolder.setText(R.id.mine_content_data, UserManager.get().getUserInfo().getSedentaryReminderInterval()+mContext.getString(R.string.minute_unit));
            }
        }else if(mineInfo.getType()==1032){
            if(mineInfo.getObject()!=null && mineInfo.getObject() instanceof Integer){
                baseViewHolder.setText(R.id.mine_content_data,mineInfo.getObject()+" "+mContext.getString(R.string.step_unit));
            }else{
                baseViewHolder.setText(R.id.mine_content_data, (UserManager.get().getUserInfo().getWalkGoal())+" "+mContext.getString(R.string.step_unit));
            }
        }else if(mineInfo.getType()==1049){
            baseViewHolder.setTextColor(R.id.mine_content_data, mContext.getResources().getColor(R.color.color_888888));
            try {
                // The cache size is computed again on every bind. If that throws, the stack trace
                // is printed and this bind does not set the data text.
                baseViewHolder.setText(R.id.mine_content_data, CleanDataUtils.getTotalCacheSize(mContext));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Binds an avatar row. The stored icon is shown only when logged in and the icon string is
     * non-empty; every other case uses bg_oval_icon, a different placeholder from the top
     * header's.
     */
    private void initHeaderIconItem(BaseViewHolder baseViewHolder, MineInfo mineInfo) {
        if (!TextUtils.isEmpty(mineInfo.getResId())) {
            baseViewHolder.setText(R.id.mine_content, mContext.getString(mContext.getResources().getIdentifier(mineInfo.getResId(), "string", mContext.getPackageName())));
        }
        String imgString = UserManager.get().getUserInfo().getUserIcon();
        CircleImageView headerImageView = baseViewHolder.getView(R.id.header_icon_iv);
        if ((Boolean) SPUtils.get(mContext, "is_login", false) && !TextUtils.isEmpty(imgString)) {
            headerImageView.setImageBitmap(ImageUtil.convertStringToBitmap(imgString));
        }else{
            headerImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_oval_icon));
        }
    }

    /**
     * Child rows carry only a label, resolved from the resource name as in the content row.
     */
    private void initChildItem(BaseViewHolder baseViewHolder, MineInfo mineInfo) {
        if (!TextUtils.isEmpty(mineInfo.getResId())) {
            baseViewHolder.setText(R.id.mine_child_tv,  mContext.getString(mContext.getResources().getIdentifier(mineInfo.getResId(), "string", mContext.getPackageName())));
        }
    }

    /**
     * Binds the device header. The name comes from the device_name preference, or the Azom_title
     * string when unset, and the connection text and icon each query HPlusBleManager.isConnected.
     */
    private void initDeviceHeaderItem(BaseViewHolder baseViewHolder, MineInfo mineInfo) {
        baseViewHolder.setText(R.id.mine_device_header_title, (String)SPUtils.get(mContext,"device_name",mContext.getString(R.string.Azom_title)));
        baseViewHolder.setText(R.id.mine_device_header_connect_tv, HPlusBleManager.get().isConnected() ? mContext.getString(R.string.connected) : mContext.getString(R.string.not_connected));
        baseViewHolder.setImageResource(R.id.mine_device_header_connect_iv, HPlusBleManager.get().isConnected() ? R.mipmap.icon_device_connected : R.mipmap.icon_device_not_connected);

        // An Integer payload on the row wins over the deviceBattery preference, which defaults to
        // 0 and so shows power_0 when nothing is stored.
        int battery = (mineInfo.getObject()!=null && mineInfo.getObject() instanceof Integer)?(int)mineInfo.getObject():(int) SPUtils.get(mContext,"deviceBattery",0);
        // A negative level leaves the battery image untouched. Otherwise 100 maps to power_5,
        // 80–99 to power_4, 60–79 to power_3, 40–59 to power_2 and 20–39 to power_1. Anything
        // else, below 20 or above 100, maps to power_0, so 85 gives power_4 and 101 gives power_0.
        if (battery >= 0) {
            baseViewHolder.setImageResource(R.id.mine_device_header_battery_iv, battery == 100 ? R.mipmap.power_5 : battery < 100 && battery >= 80 ? R.mipmap.power_4 : battery < 80 && battery >= 60 ? R.mipmap.power_3 : battery < 60 && battery >= 40 ? R.mipmap.power_2 : battery < 40 && battery >= 20 ? R.mipmap.power_1 : R.mipmap.power_0);
        }
    }
    /**
     * Binds a unit choice row from the metric preference, read as true when unset. The 1039 row
     * shows and checks its toggle when metric is true, and any other row of this type does so when
     * it is false. For example, with metric true the 1039 toggle is visible and checked while the
     * other rows' toggles are gone.
     */
    private void initUnitSetItem(BaseViewHolder baseViewHolder, MineInfo mineInfo){
        ToggleButton unitToggleiv = baseViewHolder.getView(R.id.unit_iv);
        if (!TextUtils.isEmpty(mineInfo.getResId())) {
            Log.e("MineInfoAdapter","当前要显示的----"+mContext.getString(mContext.getResources().getIdentifier(mineInfo.getResId(), "string", mContext.getPackageName())));
            baseViewHolder.setText(R.id.unit_tv, mContext.getString(mContext.getResources().getIdentifier(mineInfo.getResId(), "string", mContext.getPackageName())));
        }
        baseViewHolder.getView(R.id.iv_line).setVisibility(mineInfo.isShowLine() ? View.VISIBLE : View.GONE);
        boolean isMetric=(boolean)SPUtils.get(mContext,"metric",true);
        // 1039 is the metric (kilometer) entry; the other entry is the imperial one
        if(mineInfo.getType()==1039){
            baseViewHolder.getView(R.id.unit_iv).setVisibility(isMetric?View.VISIBLE:View.GONE);
            unitToggleiv.setChecked(isMetric);
        }else{
            baseViewHolder.getView(R.id.unit_iv).setVisibility(isMetric?View.GONE:View.VISIBLE);
            unitToggleiv.setChecked(!isMetric);
        }
    }
}
