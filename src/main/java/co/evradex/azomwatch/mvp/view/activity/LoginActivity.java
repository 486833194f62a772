/*
 * Serves both login and the first step of registration, switching between them with
 * setRegisterMode. In login mode it checks the name and password and passes them to
 * LoginPresenter, which answers through loginSuccess or loginFail. In register mode it checks the
 * name and e-mail and opens SetPasswordActivity, which carries on the registration. The screen
 * listens on EventBus from onCreate to onDestroy, so a "login_success" message posted elsewhere
 * closes it even while another screen is in front. A successful login opens the main screen and
 * closes this one.
 */
package co.evradex.azomwatch.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BaseActivity;
import co.evradex.azomwatch.common.MessageEvent;
import co.evradex.azomwatch.mvp.Contract.LoginContract;
import co.evradex.azomwatch.mvp.presenter.LoginPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login screen. The register link switches it to register mode (name + e-mail, then
 * SetPasswordActivity); the same link switches back.
 */
public class LoginActivity extends BaseActivity<LoginContract.ILoginPresenter> implements LoginContract.ILoginView {

    private TextView mTitleTv;
    private EditText mNameEdt;
    private EditText mEmailEdt;
    private EditText mPasswordEdt;
    private Button mLoginBtn;
    private TextView mForgetPasswordTv;
    private TextView mRegisterTv;
    /**
     * Starts false, so the screen opens in login mode; initData does not call setRegisterMode, so
     * until the link is tapped the fields show as the layout sets them.
     */
    private boolean mRegisterMode;

    /**
     * Clears the task, so login becomes the only screen.
     */
    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a context that is not an Activity start the screen, and CLEAR_TASK removes
        // every screen already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the subscriber lives
        // exactly as long as the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** A finished registration opens the main screen, so this screen closes as after a login. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Any other message is ignored.
        if ("login_success".equals(messageEvent.getMessage())) {
            finish();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isUseToolbar() {
        // The screen draws its own title in mTitleTv instead of using the base toolbar.
        return false;
    }

    @Override
    protected void initView() {
        mTitleTv = findViewById(R.id.login_title_tv);
        mNameEdt = findViewById(R.id.login_name_edt);
        mEmailEdt = findViewById(R.id.login_email_edt);
        mPasswordEdt = findViewById(R.id.login_password_edt);
        mLoginBtn = findViewById(R.id.login_btn);
        mForgetPasswordTv = findViewById(R.id.login_forget_password_tv);
        mRegisterTv = findViewById(R.id.login_register_tv);
        mLoginBtn.setOnClickListener(this);
        mForgetPasswordTv.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected LoginContract.ILoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        if (view == mLoginBtn) {
            String name = mNameEdt.getText().toString().trim();
            // A name is required in both modes and is checked before the mode is.
            if (TextUtils.isEmpty(name)) {
                showToast(getString(R.string.username_is_not_null));
            } else if (mRegisterMode) {
                String email = mEmailEdt.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    showToast(getString(R.string.email_is_not_null));
                } else {
                    // Registration goes on in SetPasswordActivity with the name and e-mail; no
                    // server call is made from this screen.
                    SetPasswordActivity.startSetPasswordActivity(this, name, email, 0);
                }
            } else {
                String password = mPasswordEdt.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.password_is_not_null));
                } else if (mPresenter != null) {
                    // The result comes back through loginSuccess or loginFail.
                    mPresenter.login(name, password);
                }
            }
        } else if (view == mForgetPasswordTv) {
            ForgetPasswordActivity.startForgetPasswordActivity(this);
        } else if (view == mRegisterTv) {
            // The register link toggles the mode, so tapping it again returns to login.
            setRegisterMode(!mRegisterMode);
        }
    }

    private void setRegisterMode(boolean registerMode) {
        mRegisterMode = registerMode;
        mTitleTv.setText(registerMode ? R.string.register_title : R.string.login_title);
        mEmailEdt.setVisibility(registerMode ? View.VISIBLE : View.GONE);
        // In register mode the password field and the forgot-password link are hidden, and the
        // e-mail field is shown instead.
        mPasswordEdt.setVisibility(registerMode ? View.GONE : View.VISIBLE);
        mForgetPasswordTv.setVisibility(registerMode ? View.GONE : View.VISIBLE);
        mLoginBtn.setText(registerMode ? R.string.next_step : R.string.login_button);
        mRegisterTv.setText(registerMode ? R.string.login_back_to_login : R.string.login_register);
    }

    @Override
    public void loginSuccess() {
        // The main screen is opened before this one finishes, so the task is never left without a
        // screen.
        MainActivity.startMainActivity(this);
        finish();
    }

    @Override
    public void loginFail(String msg) {
        // The presenter's message is shown as it is.
        showToast(msg);
    }
}
