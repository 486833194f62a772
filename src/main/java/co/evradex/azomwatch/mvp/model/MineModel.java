/*
 * Empty model for the mine screen; the constructor ignores its context.
 */
package co.evradex.azomwatch.mvp.model;

import android.content.Context;

import co.evradex.azomwatch.mvp.Contract.MineContract;

public class MineModel implements MineContract.IMineModel {

    public MineModel(Context context) {
    }
}
