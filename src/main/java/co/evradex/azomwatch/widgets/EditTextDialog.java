/*
 * Builds its whole view in the constructor, so setTitle and setEditText work before show(). The OK
 * handler calls the listener without a null check, so the listener must not be null.
 */
package co.evradex.azomwatch.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import co.evradex.azomwatch.R;

/**
 * Title, one text field, cancel and OK. OK dismisses the dialog and hands the trimmed text to the
 * listener.
 */
public class EditTextDialog extends Dialog {

    public interface OnEditTextListener {
        void onEditText(String text);
    }

    private TextView mTitle;

    private EditText mEditText;

    public EditTextDialog(Context context, OnEditTextListener listener) {
        super(context, R.style.DialogUpgradeApp);
        setContentView(R.layout.view_edit_text_dialog);
        mTitle = findViewById(R.id.edit_text_dialog_title);
        mEditText = findViewById(R.id.edit_text_dialog_et);
        findViewById(R.id.edit_text_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.edit_text_dialog_ok).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed.
            dismiss();
            listener.onEditText(mEditText.getText().toString().trim());
        });
    }

    public void setEditText(String text) {
        mEditText.setText(text);
        if (text != null) {
            // This puts the cursor after the text; a null text just leaves the field empty.
            mEditText.setSelection(text.length());
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
