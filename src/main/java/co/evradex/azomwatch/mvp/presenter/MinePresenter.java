/*
 * Pairs the mine view with a MineModel built from the inherited context; apart from this model
 * factory it adds no presenter behaviour of its own.
 */
package co.evradex.azomwatch.mvp.presenter;

import co.evradex.azomwatch.base.BasePresenter;
import co.evradex.azomwatch.mvp.Contract.MineContract.IMineModel;
import co.evradex.azomwatch.mvp.Contract.MineContract.IMinePresenter;
import co.evradex.azomwatch.mvp.Contract.MineContract.IMineView;
import co.evradex.azomwatch.mvp.model.MineModel;

public class MinePresenter extends BasePresenter<IMineModel, IMineView>
        implements IMinePresenter {
    public MinePresenter(IMineView iView) {
        super(iView);
    }

    @Override
    protected IMineModel createModel() {
        return new MineModel(mContext);
    }
}
