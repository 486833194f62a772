/*
 * Base presenter that holds its view, that view's context and a model made by the subclass, and
 * collects Rx subscriptions so onDestroy can cancel them all together.
 */
package co.evradex.azomwatch.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<M, V extends IView> implements IPresenter {

    protected Context mContext;
    protected M mModel;
    protected V mRootView;

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BasePresenter(V view) {
        mRootView = view;
        mContext = view.getViewContext();
        // createModel runs inside this constructor, before the subclass's own fields are assigned,
        // so it must not read them.
        mModel = createModel();
    }

    protected abstract M createModel();

    protected void addCompositeDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        // clear() cancels the current subscriptions and leaves the container usable, and mRootView
        // is null afterwards, so late callbacks must check it.
        mCompositeDisposable.clear();
        mRootView = null;
    }
}
