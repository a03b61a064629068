/*
 * Static list that activities add themselves to; quitAll finishes them all and forgets them. Both
 * methods lock the class, so adding and quitting never interleave.
 */
package com.common.uitls;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的界面，退出时逐个关闭。
 */
public class ContextUtil {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        ACTIVITIES.add(activity);
    }

    /**
     * 关闭每个还没关闭的界面
     */
    public static synchronized void quitAll() {
        for (Activity activity : ACTIVITIES) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
        // Clearing drops the references, so the finished activities can be garbage-collected.
        ACTIVITIES.clear();
    }
}
