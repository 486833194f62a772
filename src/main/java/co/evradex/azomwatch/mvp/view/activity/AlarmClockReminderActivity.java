/*
 * Lets the user switch the watch alarm on or off, pick its time and choose its repeat days, all
 * held in working fields until saved. The picked time is split into a 12-hour string and a morning
 * flag, and getHour24 joins them again wherever a 24-hour value is needed: for the picker, the
 * database row and the watch command. Repeat days are edited in RepeatActivity and come back
 * through onActivityResult. Saving writes the user record, then the AlarmClockData row, then sends
 * the command to the watch only if the alarm is on, and closes.
 */
package co.evradex.azomwatch.mvp.view.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BaseActivity;
import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.bean.daoBean.AlarmClockData;
import co.evradex.azomwatch.bean.daoBean.UserInfo;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.greendao.AlarmClockDataDao;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.tool.DbUtils;
import co.evradex.bluetooth.HPlusBleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Alarm (settings row 1023). Switch and time are kept in the user record as CommonMineActivity's
 * screen 1023 keeps them (12-hour "HH:mm" plus a morning flag); the repeat days in the user's
 * AlarmClockData row. Nothing is stored until the save title is tapped.
 */
public class AlarmClockReminderActivity extends BaseActivity<IPresenter> {

    /**
     * Request code that marks the RepeatActivity result in onActivityResult.
     */
    private static final int REQUEST_REPEAT = 1;

    private Switch mAlarmSwitch;
    private View mTimeLayout;
    private TextView mTimeTv;
    private View mRepeatLayout;
    private TextView mRepeatTv;
    private UserInfo mUserInfo;
    /**
     * Working copies: 12-hour "HH:mm", its morning flag, and seven "1"/"0" flags, Monday first.
     */
    private String mAlarmTime;
    private boolean isAlarmClockMorning;
    private ArrayList<String> mRepeat = new ArrayList<>();

    public static void startAlarmClockReminderActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AlarmClockReminderActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_alarm_clock_reminder;
    }

    @Override
    protected void initView() {
        mAlarmSwitch = findViewById(R.id.alarm_clock_switch);
        mTimeLayout = findViewById(R.id.alarm_clock_time_layout);
        mTimeTv = findViewById(R.id.alarm_clock_time_tv);
        mRepeatLayout = findViewById(R.id.alarm_clock_repeat_layout);
        mRepeatTv = findViewById(R.id.alarm_clock_repeat_tv);
        mTimeLayout.setOnClickListener(this);
        mRepeatLayout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.alarm_clock_title));
        setRightTitle(getString(R.string.save));
        mTvShare.setTextColor(getResources().getColor(R.color.color_FFC962));

        mUserInfo = UserManager.get().getUserInfo();
        mAlarmSwitch.setChecked(mUserInfo.getAlarmClockSwitch());
        // The stored time must be in "HH:mm" form, because getHour24 and getMinute split it on ":"
        // and parse both parts.
        mAlarmTime = mUserInfo.getAlarmClockData();
        isAlarmClockMorning = mUserInfo.getIsAlarmClockDataMorning();
        AlarmClockData alarm = getAlarmClockData();
        // The stored repeat days are one comma-joined string, the same form that onClickRightTitle
        // writes.
        if (alarm != null && !TextUtils.isEmpty(alarm.getRepeat())) {
            mRepeat.addAll(Arrays.asList(alarm.getRepeat().split(",")));
        } else {
            // With no row or no stored days, all seven days start off.
            mRepeat.addAll(Arrays.asList("0", "0", "0", "0", "0", "0", "0"));
        }
        showTime();
        showRepeat();
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        if (view == mTimeLayout) {
            chooseTime();
        } else if (view == mRepeatLayout) {
            // RepeatActivity gets a copy, so the working list only changes when a result comes
            // back.
            RepeatActivity.startRepeatActivityForResult(this, new ArrayList<>(mRepeat), REQUEST_REPEAT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data keeps the current repeat days.
        if (requestCode == REQUEST_REPEAT && resultCode == RESULT_OK && data != null) {
            mRepeat.clear();
            mRepeat.addAll(data.getStringArrayListExtra("data"));
            showRepeat();
        }
    }

    /**
     * A 24-hour pick is kept as CommonMineActivity keeps it: hours 0-11 are morning, 12-23 are
     * afternoon minus 12 (so 12:30 is afternoon "00:30", sent back as 12:30).
     */
    private void chooseTime() {
        // The last picker argument is false, so the dialog offers a 12-hour clock while receiving
        // and returning 24-hour values.
        new TimePickerDialog(this, (picker, hourOfDay, minute) -> {
            isAlarmClockMorning = hourOfDay < 12;
            // Example: picking 18:05 gives hour 18, which is not below 12, so the flag is
            // afternoon and the stored text is "06:05"; getHour24 later gives 6 + 12 = 18.
            mAlarmTime = String.format(Locale.getDefault(), "%02d:%02d", isAlarmClockMorning ? hourOfDay : hourOfDay - 12, minute);
            showTime();
        }, getHour24(), getMinute(), false).show();
    }

    /**
     * Turns the stored 12-hour text back into 0-23: morning "09:15" gives 9, afternoon "06:05"
     * gives 18.
     */
    private int getHour24() {
        int hour = Integer.parseInt(mAlarmTime.split(":")[0]);
        return isAlarmClockMorning ? hour : hour + 12;
    }

    private int getMinute() {
        return Integer.parseInt(mAlarmTime.split(":")[1]);
    }

    private void showTime() {
        mTimeTv.setText((isAlarmClockMorning ? getString(R.string.morning) : getString(R.string.afternoon)) + " " + mAlarmTime);
    }

    private void showRepeat() {
        String[] weekNames = getResources().getStringArray(R.array.chart_view_week);
        StringBuilder days = new StringBuilder();
        // Day i of mRepeat is paired with name i of the week array, and the loop stops at the
        // shorter of the two.
        for (int i = 0; i < mRepeat.size() && i < weekNames.length; i++) {
            if ("1".equals(mRepeat.get(i))) {
                // Names of days set to "1" are joined by single spaces; with no day set the text
                // is empty.
                days.append(days.length() == 0 ? "" : " ").append(weekNames[i]);
            }
        }
        mRepeatTv.setText(days.toString());
    }

    /**
     * Looks up the row by user name; unique() returns null when the user has none.
     */
    private AlarmClockData getAlarmClockData() {
        return DbUtils.get().getDaoSession().getAlarmClockDataDao().queryBuilder()
                .where(AlarmClockDataDao.Properties.UserName.eq(mUserInfo.getUserName()))
                .unique();
    }

    /**
     * Stores switch, time and repeat days, tells the watch the time when the alarm is on, and
     * closes.
     */
    @Override
    public void onClickRightTitle() {
        super.onClickRightTitle();
        boolean open = mAlarmSwitch.isChecked();
        mUserInfo.setAlarmClockSwitch(open);
        mUserInfo.setAlarmClockData(mAlarmTime);
        mUserInfo.setIsAlarmClockDataMorning(isAlarmClockMorning);
        UserManager.get().updateUserInfo(mUserInfo);

        // The existing row is reused so insertOrReplace overwrites it; otherwise a new row is made
        // for this user.
        AlarmClockData alarm = getAlarmClockData();
        if (alarm == null) {
            alarm = new AlarmClockData();
            alarm.setUserName(mUserInfo.getUserName());
        }
        BluetoothDevice device = HPlusBleManager.get().getBluetoothDevice();
        // With no connected device the row is stored without a MAC.
        alarm.setMac(device == null ? null : device.getAddress());
        // Timestamp is stored in seconds.
        alarm.setTimestamp(System.currentTimeMillis() / 1000);
        alarm.setDate(DateUtils.getCurrentDate(new Date()));
        // The row holds the 24-hour hour, not the 12-hour text kept in the user record.
        alarm.setHour(getHour24());
        alarm.setMinute(getMinute());
        alarm.setRepeat(TextUtils.join(",", mRepeat));
        alarm.setOpen(open);
        DbUtils.get().getDaoSession().getAlarmClockDataDao().insertOrReplace(alarm);

        // A switched-off alarm is only stored; nothing is sent to the watch.
        if (open) {
            HPlusBleManager.get().getSendCommand().setAlarmClock(getHour24(), getMinute());
        }
        finish();
    }
}
