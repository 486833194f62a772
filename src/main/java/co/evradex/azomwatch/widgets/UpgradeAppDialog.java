/*
 * Shows a modal, fixed-size prompt with a new app version number and its release notes. Tapping
 * "now" passes the download path and MD5 to the listener and swaps the two buttons for a progress
 * bar and a size readout. The caller then reports progress through setProgress. Back and outside
 * touches do not close the dialog; only the "next" button dismisses it, and once the download has
 * started the dialog stays until the caller dismisses it.
 */
package co.evradex.azomwatch.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.bean.AppVersionBean;
import co.evradex.azomwatch.tool.Utils;
import co.evradex.azomwatch.tool.WindowUtils;

public class UpgradeAppDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private AppVersionBean mAppVersionBean;

    private TextView mCancel;

    private TextView mUpdateNow;

    private ProgressBar mProgressBar;

    private View mLine;

    private ImageView mLineIv;

    private TextView mProgressSizeTv;

    public interface OnUpgradeDialogListener {
        void startUpgrade(String url, String md5);
    }

    private OnUpgradeDialogListener mListener;

    public UpgradeAppDialog(Context context, AppVersionBean appVersionBean, OnUpgradeDialogListener listener) {
        // Chains to the theme constructor so the dialog always uses the DialogUpgradeApp style.
        // The version bean must be set before onCreate reads it.
        this(context, R.style.DialogUpgradeApp);
        mAppVersionBean = appVersionBean;
        mListener = listener;
    }

    public UpgradeAppDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(mContext, R.layout.layout_upgrade_app, null);
        setContentView(contentView);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is sized 266 × 310 dp, converted to pixels for the current screen density.
        params.height = WindowUtils.dipToPx(mContext, 310);
        params.width = WindowUtils.dipToPx(mContext, 266);
        window.setAttributes(params);

        TextView upgradeVersionTextView = (TextView) contentView.findViewById(R.id.upgrade_version_tv);
        TextView updateContentTextView = (TextView) contentView.findViewById(R.id.update_content);
        mCancel = (TextView) contentView.findViewById(R.id.upgrade_next);
        mUpdateNow = (TextView) contentView.findViewById(R.id.upgrade_now);
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.upgrade_progress);
        mLine = contentView.findViewById(R.id.upgrade_view);
        mLineIv = (ImageView) contentView.findViewById(R.id.img_line);
        mProgressSizeTv = (TextView) contentView.findViewById(R.id.upgrade_progress_tv);

        upgradeVersionTextView.setText(mContext.getString(R.string.app_version, mAppVersionBean.getDetail().getVer()));
        // Turns each literal backslash-n pair in the description text into a real line break, so
        // "a\nb" shows on two lines.
        updateContentTextView.setText(mAppVersionBean.getDetail().getDiscription().replace("\\n", "\n"));

        mCancel.setOnClickListener(this);
        mUpdateNow.setOnClickListener(this);

        // Disables both dismissal paths so the user has to pick one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upgrade_next:
                dismiss();
                break;
            case R.id.upgrade_now:
                if(mListener != null){
                    mListener.startUpgrade(mAppVersionBean.getDetail().getDownloadpath(), mAppVersionBean.getDetail().getMd5());
                }
                // Hides the divider and both buttons so the only visible controls are the progress
                // bar and the size text.
                mLine.setVisibility(View.GONE);
                mLineIv.setVisibility(View.GONE);
                mCancel.setVisibility(View.GONE);
                mUpdateNow.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressSizeTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Uses the views assigned in onCreate, so call it only after the dialog has been shown.
     */
    public void setProgress(int currentLength, int totalLength) {
        String text = Utils.formatFileSize(currentLength) + "/" + Utils.formatFileSize(totalLength);
        mProgressSizeTv.setText(text);
        // Float division keeps small ratios: 512 of 2048 gives 25, where integer division would
        // give 0 before scaling.
        mProgressBar.setProgress((int) (currentLength * 1.0f / totalLength * 100));
    }
}
