package co.evradex.azomwatch.base;

public interface IPresenter {
    /**
     * Called when the view goes away.
     */
    void onDestroy();
}
