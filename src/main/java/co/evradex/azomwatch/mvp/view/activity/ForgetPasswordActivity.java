/*
 * Collects the account e-mail and a new password and passes them to ForgetPasswordPresenter, which
 * makes the server call. The screen checks only that neither field is empty, showing one toast for
 * the first empty field it finds. When the presenter reports success through goToResetPassword,
 * the screen closes and the user is back on the screen that opened it.
 */
package co.evradex.azomwatch.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BaseActivity;
import co.evradex.azomwatch.mvp.Contract.ForgetPasswordContract;
import co.evradex.azomwatch.mvp.presenter.ForgetPasswordPresenter;

/**
 * Forgot password: the account's e-mail and a new password go to the server.
 */
public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordContract.IForgetPasswordPresenter> implements ForgetPasswordContract.IForgetPasswordView {

    private EditText mEmailEdt;
    private EditText mNewPasswordEdt;
    private Button mResetBtn;

    public static void startForgetPasswordActivity(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        mEmailEdt = findViewById(R.id.forget_password_email_edt);
        mNewPasswordEdt = findViewById(R.id.forget_password_new_password_edt);
        mResetBtn = findViewById(R.id.forget_password_btn);
        mResetBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.forget_password_title));
    }

    @Override
    protected ForgetPasswordContract.IForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter(this);
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        if (view == mResetBtn) {
            // Spaces around the e-mail are trimmed, but the password is taken exactly as typed, so
            // spaces count toward it.
            String email = mEmailEdt.getText().toString().trim();
            String newPassword = mNewPasswordEdt.getText().toString();
            // The e-mail is checked first, so with both fields empty only the e-mail toast
            // appears.
            if (TextUtils.isEmpty(email)) {
                showToast(getString(R.string.email_is_not_null));
            } else if (TextUtils.isEmpty(newPassword)) {
                showToast(getString(R.string.password_is_not_null));
            } else if (mPresenter != null) {
                mPresenter.forgetPassword(email, newPassword);
            }
        }
    }

    /**
     * Called by the presenter when the reset succeeds; finishing returns to the screen that opened
     * this one.
     */
    @Override
    public void goToResetPassword() {
        finish();
    }
}
