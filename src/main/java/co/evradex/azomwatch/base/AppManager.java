/*
 * Process-wide registry of the activities that are still alive. BaseActivity adds each activity in
 * onCreate and removes it in onDestroy, and finishAllActivity finishes every activity still in the
 * list.
 */
package co.evradex.azomwatch.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so they can all be closed at once.
 */
public class AppManager {

    private static final AppManager sInstance = new AppManager();

    private final List<Activity> mActivities = new ArrayList<>();

    public static AppManager getAppManager() {
        return sInstance;
    }

    void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy, so removals from mActivities during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // Empties the list at once instead of waiting for each onDestroy to remove its own
        // activity.
        mActivities.clear();
    }
}
