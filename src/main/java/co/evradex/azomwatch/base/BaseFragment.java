/*
 * Common base for fragment pages that splits setup across the fragment lifecycle. onCreate keeps
 * the host activity as the context and reads the arguments. Each time a view is created, the
 * fragment makes a new presenter and then calls initPrepare, initView and initData in that order.
 * onDestroy destroys the current presenter, and the loading methods do nothing here.
 */
package co.evradex.azomwatch.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the pages: initParams(arguments) → initPrepare → initView → initData.
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment implements IView {

    protected View mView;
    protected P mPresenter;
    protected Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is null until the fragment is attached, so it is taken here rather than in a
        // field initializer.
        mContext = getActivity();
        initParams(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container, because the fragment manager adds it later.
        mView = inflater.inflate(getLayout(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made every time the view is recreated, and onDestroy destroys only
        // the one held last.
        mPresenter = createPresenter();
        initPrepare();
        initView(savedInstanceState);
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding calls a hook, and becoming visible again triggers nothing here.
        if (hidden) {
            onInvisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    protected void initParams(Bundle bundle) {
    }

    protected void initPrepare() {
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    protected void onInvisible() {
    }

    protected abstract int getLayout();

    protected abstract P createPresenter();

    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public Context getViewContext() {
        return mContext;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
