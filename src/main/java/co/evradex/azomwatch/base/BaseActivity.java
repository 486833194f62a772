/*
 * Common base for screens that runs a fixed setup order in onCreate. It registers the activity
 * with AppManager, colors the status bar, reads intent parameters, sets the layout (either wrapped
 * in the shared toolbar layout or on its own), creates the presenter, and then calls initView and
 * initData. Clicks on the toolbar's back, right icon and right title views are routed to
 * overridable hooks. onDestroy hides any loading dialog, destroys the presenter and unregisters
 * from AppManager.
 */
package co.evradex.azomwatch.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import co.evradex.azomwatch.R;

/**
 * Base of every screen: optional toolbar (back, title, right icon, right title), the presenter,
 * and the template methods initParams → initView → initData.
 */
public abstract class BaseActivity<P extends IPresenter> extends FragmentActivity implements IView, View.OnClickListener {

    protected Context mContext;
    protected P mPresenter;
    protected ImageView mIvBack;
    protected ImageView mIvRight;
    protected TextView mTvShare;
    private TextView mTvTitle;
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        if (isImmersionBarEnabled()) {
            // Runs before the layout is set, and only when the subclass leaves
            // isImmersionBarEnabled returning true.
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_655AFF));
        }
        // Runs before any view exists, so subclasses can read intent extras but must not touch
        // views here.
        initParams(getIntent());
        if (isUseToolbar()) {
            setContentView(R.layout.activity_base);
            // The subclass layout is inflated inside the base_content container, under the shared
            // toolbar.
            getLayoutInflater().inflate(getLayout(), (ViewGroup) findViewById(R.id.base_content));
            mIvBack = findViewById(R.id.base_back);
            mTvTitle = findViewById(R.id.base_title);
            mIvRight = findViewById(R.id.base_right_icon);
            mTvShare = findViewById(R.id.base_right_title);
            mIvBack.setOnClickListener(this);
            mIvRight.setOnClickListener(this);
            // Only these three views get this activity as their listener, and other views reach
            // onClickView only if a subclass registers this activity on them.
            mTvShare.setOnClickListener(this);
        } else {
            // Without the toolbar, mTvTitle and the other toolbar fields stay null.
            setContentView(getLayout());
        }
        // The presenter exists before initView and initData, so both can use mPresenter.
        mPresenter = createPresenter();
        initView();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing before the window goes away.
        hideLoading();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        AppManager.getAppManager().removeActivity(this);
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract P createPresenter();

    /** 初始化参数 */
    protected void initParams(Intent intent) {
    }

    public boolean isUseToolbar() {
        return true;
    }

    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == mIvBack) {
            finish();
        } else if (view == mIvRight) {
            onClickIvRight();
        } else if (view == mTvShare) {
            onClickRightTitle();
        } else {
            // Reached only for views other than the toolbar ones.
            onClickView(view);
        }
    }

    public void onClickView(View view) {
    }

    protected void onClickIvRight() {
    }

    public void onClickRightTitle() {
    }

    public void onSaveView(View view) {
    }

    protected void setToolbarTitle(String title) {
        // Usable only when isUseToolbar returns true, because otherwise mTvTitle is null and this
        // call throws NullPointerException.
        mTvTitle.setText(title);
    }

    protected void setRightTitle(String title) {
        // The right title stays hidden until it is given text here.
        mTvShare.setText(title);
        mTvShare.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        if (mLoadingDialog == null) {
            // Created on first use and reused afterwards, and it is not cancelable, so only
            // hideLoading closes it.
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
