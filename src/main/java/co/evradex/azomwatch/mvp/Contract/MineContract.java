/*
 * Declares empty model, view and presenter roles for the mine screen, adding nothing to IView and
 * IPresenter.
 */
package co.evradex.azomwatch.mvp.Contract;

import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.base.IView;

public interface MineContract {

    interface IMineModel {
    }

    interface IMineView extends IView {
    }

    interface IMinePresenter extends IPresenter {
    }
}
