package com.db.agent;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open activities, oldest first (weakly held, so destroyed ones drop out).
 */
public class AppManager {
    /**
     * One instance per process, and every public method locks on it.
     */
    private static final AppManager instance = new AppManager();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Pruning on each add stops the list from filling up with dead or finishing entries.
        prune(null);
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Finishes every open activity of the class.
     */
    public synchronized void finishActivity(Class<?> cls) {
        prune(cls);
    }

    // Drops finished or collected entries, finishing those of class cls on the way.
    private void prune(Class<?> cls) {
        // The explicit iterator lets entries be removed while the loop walks the list.
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing()) {
                it.remove();
            } else if (cls != null && a.getClass().equals(cls)) {
                a.finish();
                it.remove();
            }
        }
    }

    /**
     * Finishes every activity, then ends the process.
     */
    public synchronized void appExit() {
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
        // The process is killed right after finish(), so the activities' later lifecycle callbacks
        // may never run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
