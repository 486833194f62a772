/*
 * Wraps a platform Dialog built from the view_alert_dialog layout behind a fluent API. The
 * constructor only keeps the context. builder() creates the dialog and looks up its four text
 * views, so every setter, show() and dismiss() needs builder() to have run first. Buttons are
 * wired through setButton, which makes them visible and chains the caller's listener with a
 * dismiss.
 */
package co.evradex.azomwatch.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import co.evradex.azomwatch.R;

/**
 * Title, message and up to two buttons. Call builder() first; a button shows only once it is set,
 * and a tap runs its listener and then dismisses the dialog.
 */
public class AlertDialog {

    private Context mContext;

    private Dialog mDialog;

    private TextView mTitle;

    private TextView mMsg;

    private TextView mNegative;

    private TextView mPositive;

    public AlertDialog(Context context) {
        mContext = context;
    }

    public AlertDialog builder() {
        // Calling builder() again makes a new dialog and drops the references to the old one.
        mDialog = new Dialog(mContext, R.style.DialogUpgradeApp);
        mDialog.setContentView(R.layout.view_alert_dialog);
        mTitle = mDialog.findViewById(R.id.alert_dialog_title);
        mMsg = mDialog.findViewById(R.id.alert_dialog_msg);
        mNegative = mDialog.findViewById(R.id.alert_dialog_negative);
        mPositive = mDialog.findViewById(R.id.alert_dialog_positive);
        return this;
    }

    public AlertDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        mMsg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(mPositive, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(mNegative, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // A null listener is allowed; the button then only closes the dialog.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            // Dismiss runs after the listener, so the listener still sees the dialog open.
            dismiss();
        });
    }

    public AlertDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
