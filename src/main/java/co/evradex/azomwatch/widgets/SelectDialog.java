/*
 * Builds its layout in onCreate, which Dialog runs on the first show(), and routes all three
 * buttons through the single onClick below, which tells them apart by view id.
 */
package co.evradex.azomwatch.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import co.evradex.azomwatch.R;

/**
 * Two-choice dialog (camera or gallery) with a cancel button. A choice dismisses the dialog and
 * then tells the listener.
 */
public class SelectDialog extends Dialog implements View.OnClickListener {

    public interface OnSelectListener {
        void onFirstSelect();

        void onSecondSelect();
    }

    private OnSelectListener mListener;

    public SelectDialog(Context context, OnSelectListener listener) {
        super(context, R.style.DialogUpgradeApp);
        // The listener is called without a null check, so it must not be null.
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_dialog);
        findViewById(R.id.select_dialog_first).setOnClickListener(this);
        findViewById(R.id.select_dialog_second).setOnClickListener(this);
        findViewById(R.id.select_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the dialog first; cancel does nothing else, and the listener hears only
        // about the two choices.
        dismiss();
        if (v.getId() == R.id.select_dialog_first) {
            mListener.onFirstSelect();
        } else if (v.getId() == R.id.select_dialog_second) {
            mListener.onSecondSelect();
        }
    }
}
