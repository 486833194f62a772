/*
 * Collects gender, height, weight and birth year after registration, then saves them and opens the
 * main screen. initData reads the current user's stored values and builds three pickers
 * pre-selected with them. Picker callbacks and the two gender toggles update the fields height,
 * weight, birthYear, age and male. The save button sends those fields to the presenter, whose
 * success callback saveUserInfo writes them into the shared UserInfo. The back icon is hidden and
 * the back key does nothing, so saving is the only way off this screen.
 */
package co.evradex.azomwatch.mvp.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BaseActivity;
import co.evradex.azomwatch.bean.daoBean.UserInfo;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.mvp.Contract.SetUserInfoContract;
import co.evradex.azomwatch.mvp.presenter.SetUserInfoPresenter;
import co.evradex.azomwatch.tool.DateUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 设置用户信息界面,注册完成之后跳转至此
 */
public class SetUserInfoActivity extends BaseActivity<SetUserInfoContract.ISetUserInfoPresenter> implements SetUserInfoContract.ISetUserInfoView, CompoundButton.OnCheckedChangeListener {
    /**
     * These fields start from the stored user info and are changed only by the pickers and
     * toggles. They are the values sent on save.
     */
    private int height,weight;
    private int age,birthYear;
    /**
     * Defaults to true, so male is sent if neither toggle is touched.
     */
    private boolean male = true;
    private String userName;
    private ToggleButton maleBox;
    private ToggleButton femaleBox;
    private LinearLayout heightLl,weightLl,birthLl;
    private TextView heightTv,weightTv,birthTv,saveTv;
    private OptionsPickerView pvHeightOptions,pvWeightOption;
    private TimePickerView pvBirthTime;
    private List<Integer> mHeightList = new ArrayList<>();
    private List<Integer> mWeightList = new ArrayList<>();

    public static void startSetUserInfoActivity(Context context){
        Intent intent = new Intent(context,SetUserInfoActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        maleBox = findViewById(R.id.set_user_info_male);
        femaleBox = findViewById(R.id.set_user_info_female);
        heightLl = findViewById(R.id.set_user_info_height);
        weightLl = findViewById(R.id.set_user_info_weight);
        birthLl = findViewById(R.id.set_user_info_birthday);
        heightTv = findViewById(R.id.set_user_info_height_tv);
        weightTv = findViewById(R.id.set_user_info_weight_tv);
        birthTv = findViewById(R.id.set_user_info_birthday_tv);
        saveTv = findViewById(R.id.set_user_info_bind_device);
        maleBox.setOnCheckedChangeListener(this);
        femaleBox.setOnCheckedChangeListener(this);

        heightLl.setOnClickListener(this);
        weightLl.setOnClickListener(this);
        birthLl.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        // Together with the empty onBackPressed, hiding the back icon means the user can only
        // leave by saving.
        mIvBack.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // UserManager must already hold a UserInfo at this point, since all three picker setups
        // read from it as well.
        userName = UserManager.get().getUserInfo().getUserName();
        initHeightOption();
        initWeightOption();
        initTimePicker();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_set_user_info;
    }

    @Override
    protected SetUserInfoContract.ISetUserInfoPresenter createPresenter() {
        return new SetUserInfoPresenter(this);
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()){
            case R.id.set_user_info_height:
                pvHeightOptions.show();
                break;
            case R.id.set_user_info_weight:
                pvWeightOption.show();
                break;
            case R.id.set_user_info_birthday:
                pvBirthTime.show();
                break;
            case R.id.set_user_info_bind_device:
                if(mPresenter != null){
                    // The values are sent as they stand. Pickers the user never opened still carry
                    // the stored values read in initData.
                    mPresenter.updateUserInfo(userName,height,weight,male,birthYear);
                }
               break;
            default:
                break;
        }
    }

    @Override
    public boolean isUseToolbar() {
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.set_user_info_male:
                // Keeps the two toggles exclusive. Checking male sets female to unchecked, and
                // female's listener then asks male to be checked again, which it already is, so
                // the chain stops. male then follows maleBox's state.
                femaleBox.setChecked(!isChecked);
                if(maleBox.isChecked()){
                    male = true;
                }else{
                    male = false;
                }
                break;
            case R.id.set_user_info_female:
                // The mirror of the male case. Checking female unchecks male, and male ends false
                // exactly when femaleBox is checked.
                maleBox.setChecked(!isChecked);
                male = true;
                if(femaleBox.isChecked()){
                    male = false;
                }else{
                    male = true;
                }
                break;
            default:
                break;
        }
    }

    /** 屏蔽返回键 */
    @Override
    public void onBackPressed() {
    }

    private void initHeightOption() {
        // The list holds 0 to 249 with each value equal to its index. That lets a stored height be
        // used directly as a picker position: 170 selects index 170, which shows 170.
        for(int i = 0;i < 250;i++){
            mHeightList.add(i);
        }
        height = UserManager.get().getUserInfo().getHeight();
        pvHeightOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                height = mHeightList.get(options1);
                // The chosen row index maps straight back to centimetres through the list.
                heightTv.setText(height + " cm");
        })
                .setTitleText(getString(R.string.set_height_title))
                .setContentTextSize(20)
                .setDividerColor(getResources().getColor(R.color.color_888888))
                .setSelectOptions(height)
                .setBgColor(getResources().getColor(R.color.color_black))
                .setTitleBgColor(getResources().getColor(R.color.color_black))
                .setTitleColor(getResources().getColor(R.color.color_888888))
                .setCancelColor(getResources().getColor(R.color.color_ED3131))
                .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                .setTextColorCenter(getResources().getColor(R.color.color_write))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setOutSideColor(0x00000000)
            .build();
        pvHeightOptions.setPicker(mHeightList);
    }

    private void initWeightOption() {
        // The same index-equals-value list as height, here in kilograms.
        for(int i = 0;i < 250;i++){
            mWeightList.add(i);
        }
        weight = UserManager.get().getUserInfo().getWeight();
        pvWeightOption = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                weight = mWeightList.get(options1);
                weightTv.setText(weight + " kg");
        })
                .setTitleText(getString(R.string.set_weight_title))
                .setContentTextSize(20)
                .setDividerColor(getResources().getColor(R.color.color_888888))
                .setSelectOptions(weight)
                .setBgColor(getResources().getColor(R.color.color_black))
                .setTitleBgColor(getResources().getColor(R.color.color_black))
                .setTitleColor(getResources().getColor(R.color.color_888888))
                .setCancelColor(getResources().getColor(R.color.color_ED3131))
                .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                .setTextColorOut(getResources().getColor(R.color.color_C4C4C4))
                .setTextColorCenter(getResources().getColor(R.color.color_write))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideColor(0x00000000)
                .build();
        pvWeightOption.setPicker(mWeightList);
    }

    private void initTimePicker() {
        // A year-only pattern, used both to turn the stored year into a Date for pre-selection and
        // to read the year back from the picked Date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The selectable range runs from 1900 to today, because endDate keeps the current time
        // from Calendar.getInstance().
        startDate.set(1900,1,1);
        try {
            birthYear = UserManager.get().getUserInfo().getBirthyear();
            // The stored year is turned into text and parsed, so the picker opens on that year and
            // age is worked out from it before any change.
            calendar.setTime(simpleDateFormat.parse(birthYear + ""));
            age = DateUtils.getAge(calendar.getTime());
            //时间选择器
            pvBirthTime = new TimePickerBuilder(this, (date, v) -> {
                // Only the year part of the picked date is kept. age is worked out again from the
                // same Date so the two stay in step.
                birthYear = Integer.parseInt(simpleDateFormat.format(date));
                age = DateUtils.getAge(date);
                birthTv.setText(birthYear+"");
            })
                    .setTitleText(getString(R.string.set_birth_title))

                    .setType(new boolean[]{true, false, false, false, false, false})// 只显示年

                    .isDialog(false)//是否显示为对话框样式
                    .setBgColor(0xFFFFFFFF)//滚轮拖动背景颜色
                    .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_EEA82C))
                    .setTextColorOut(getResources().getColor(R.color.color_C4C4C4))
                    .setTextColorCenter(getResources().getColor(R.color.color_2A2A2A))
                    .setDate(calendar)
                    .setRangDate(startDate,endDate)
                    .build();

            // isDialog(false) is set above, so this block only takes effect when the picker
            // library still returns a dialog. The block pins the picker to the bottom edge at full
            // width.
            Dialog mDialog = pvBirthTime.getDialog();
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                pvBirthTime.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    dialogWindow.setDimAmount(0.1f);//设置灰色越浅
                }
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
    }

    @Override
    public void saveUserInfo() {
        // Runs on the presenter's success callback. It copies the edited fields into the shared
        // UserInfo, stores the user name as nickname, persists it through UserManager, and then
        // replaces this screen with the main screen.
        UserInfo userInfo = UserManager.get().getUserInfo();
        userInfo.setGender(male);
        userInfo.setHeight(height);
        userInfo.setWeight(weight);
        userInfo.setBirthyear(birthYear);
        userInfo.setAge(age);
        userInfo.setNickname(userName);
        UserManager.get().updateUserInfo(userInfo);
        MainActivity.startMainActivity(getViewContext());
        finish();
    }

}
