/*
 * The contract a screen offers its presenter: a context, a loading indicator and toasts.
 */
package co.evradex.azomwatch.base;

import android.content.Context;

public interface IView {
    Context getViewContext();

    void showLoading();

    void hideLoading();

    void showToast(String msg);
}
