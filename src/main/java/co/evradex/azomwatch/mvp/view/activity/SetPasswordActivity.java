/*
 * Serves two flows chosen by the "type" extra: first-time password setup after sign-up, and
 * changing an existing password. initParams reads the user name, email and type. initView relabels
 * the screen for that type, and the button click validates both fields before calling the
 * presenter. The presenter reports back through registerSuccess or resetPasswordSuccess.
 */
package co.evradex.azomwatch.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BaseActivity;
import co.evradex.azomwatch.common.MessageEvent;
import co.evradex.azomwatch.mvp.Contract.SetPasswordContract;
import co.evradex.azomwatch.mvp.presenter.SetPasswordPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置或者重置密码界面
 */
public class SetPasswordActivity extends BaseActivity<SetPasswordContract.ISetPasswordPresenter> implements SetPasswordContract.ISetPasswordView {

    /**
     * Holds TYPE_SET_PASSWORD or TYPE_RESET_PASSWORD. Any other value skips the relabelling in
     * initView but is handled as a reset when the button is clicked.
     */
    private int mType;

    private static final int TYPE_SET_PASSWORD = 0; //设置密码

    private static final int TYPE_RESET_PASSWORD = 1; //重置密码

    private EditText setPasswordEdt, setPasswordAgainEdt;

    private TextView setPassword,setPasswordTv;

    private String password,userName,email;

    public static void startSetPasswordActivity(Context context, String userName, String email, int type){
        Intent intent = new Intent(context,SetPasswordActivity.class);
        intent.putExtra("userName",userName);
        intent.putExtra("email",email);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void initParams(Intent intent) {
        super.initParams(intent);
        if (intent != null){
            userName = intent.getStringExtra("userName");
            email = intent.getStringExtra("email");
            // A launch without a "type" extra falls back to first-time setup.
            mType = intent.getIntExtra("type",TYPE_SET_PASSWORD);
        }
    }

    @Override
    protected void initView() {
        setPasswordEdt = findViewById(R.id.set_password_edt);
        setPasswordAgainEdt = findViewById(R.id.set_password_again_edt);
        setPassword = findViewById(R.id.set_password);
        setPasswordTv = findViewById(R.id.set_password_tv);

        setPassword.setOnClickListener(this);

        if(mType == TYPE_SET_PASSWORD){
            setPasswordTv.setText(getString(R.string.set_password));
            setPassword.setText(getString(R.string.next_step));
        }else if(mType == TYPE_RESET_PASSWORD){
            setPasswordTv.setText(getString(R.string.reset_password));
            setPassword.setText(getString(R.string.save));
            // In reset mode the two fields change meaning: the first takes the old password and
            // the second the new one.
            setPasswordEdt.setHint(getString(R.string.please_input_old_password));
            setPasswordAgainEdt.setHint(getString(R.string.please_input_new_password));

        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_set_password;
    }

    @Override
    protected SetPasswordContract.ISetPasswordPresenter createPresenter() {
        return new SetPasswordPresenter(this);
    }
    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()){
            case R.id.set_password:
                // Both fields must be non-empty in either mode before any comparison is made.
                if(TextUtils.isEmpty(setPasswordEdt.getText().toString()) || TextUtils.isEmpty(setPasswordAgainEdt.getText().toString())){
                    showToast(getString(R.string.password_is_not_null));
                    return;
                }
                password = setPasswordEdt.getText().toString();
                if(mType == TYPE_SET_PASSWORD) {
                    // In setup mode the two entries must match. The first field's text is then
                    // sent as the new password together with the user name and email.
                    if (!setPasswordEdt.getText().toString().equals(setPasswordAgainEdt.getText().toString())) {
                        showToast(getString(R.string.password_is_not_same));
                        return;
                    }
                    if (mPresenter != null) {
                        mPresenter.registerUser(userName, password,email);
                    }
                }else{
                    // In reset mode the old and new passwords must differ. Identical entries are
                    // rejected with a toast and never reach the presenter.
                    if (setPasswordEdt.getText().toString().equals(setPasswordAgainEdt.getText().toString())) {
                        showToast(getString(R.string.password_is_same));
                        return;
                    }
                    if(mPresenter != null){
                        // Argument order is user name, old password (first field), then new
                        // password (second field).
                        mPresenter.resetPassword(userName,password,setPasswordAgainEdt.getText().toString());
                    }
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
    public void registerSuccess() {
        // The login event is posted before the profile screen opens, so subscribers see the user
        // as logged in. Finishing removes this screen from the back stack.
        EventBus.getDefault().post(new MessageEvent("login_success",false));
        SetUserInfoActivity.startSetUserInfoActivity(getViewContext());
        finish();
    }

    @Override
    public void resetPasswordSuccess() {
        finish();
    }

}
