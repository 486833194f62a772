/*
 * Lists each launcher activity on the device as a row with a switch that stores a per-package
 * boolean in SPUtils. initView must run before initData, because initData inflates the rows into
 * mListLayout. Each toggle writes its preference at once, and no presenter is involved.
 */
package co.evradex.azomwatch.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BaseActivity;
import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.tool.SPUtils;

import java.util.List;

/**
 * The launchable apps, each with a switch choosing whether its notifications go to the watch
 * (preference "notify_&lt;package&gt;").
 */
public class NotificationListActivity extends BaseActivity<IPresenter> {

    private LinearLayout mListLayout;

    public static void startNotificationListActivity(Context context) {
        context.startActivity(new Intent(context, NotificationListActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_notification_list;
    }

    @Override
    protected void initView() {
        mListLayout = findViewById(R.id.notification_list_layout);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.notification_list_title));
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // queryIntentActivities gives one ResolveInfo per launcher activity. A package with two
        // launcher activities therefore gets two rows, and both rows read and write the same key.
        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo app : apps) {
            // The key depends only on the package name: package "a.b" gives "notify_a.b".
            String key = "notify_" + app.activityInfo.packageName;
            // attachToRoot is false, so the row takes its layout params from mListLayout but is
            // only added by the addView call at the end of the loop.
            View item = getLayoutInflater().inflate(R.layout.item_notification_app, mListLayout, false);
            ((TextView) item.findViewById(R.id.item_notification_app_tv)).setText(app.loadLabel(packageManager));
            Switch appSwitch = item.findViewById(R.id.item_notification_app_switch);
            // An unset key reads as false, so the switch starts off. The cast expects a Boolean to
            // be stored under that key.
            appSwitch.setChecked((Boolean) SPUtils.get(mContext, key, false));
            // Each listener captures its own row's key, so a toggle writes only that package's
            // preference.
            appSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> SPUtils.put(mContext, key, isChecked));
            mListLayout.addView(item);
        }
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }
}
