/*
 * Holds one shared list of open activities, created on first use, and finishes them from the
 * newest down. Each pop method takes an entry out of the list before calling finish(). The
 * removeActivity call that later comes from BaseActivity.onDestroy then finds nothing left to
 * remove.
 */
package com.evnorix.xianyunyueqi.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的页面栈。BaseActivity 创建时 pushActivity，销毁时 removeActivity；
 * pop 开头的方法把页面移出栈并 finish
 */
public class ActivityStack {
    private static ActivityStack instance;
    // Oldest first, newest last.
    private final List<Activity> activityList = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getScreenManager() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        // Null and an activity already listed are ignored, so each instance appears at most once.
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 页面自己销毁时移出栈，不再 finish
     */
    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭最上面的一个 cls 页面
     */
    public void popOneActivity(Class<?> cls) {
        // Walks from the end, so the most recently pushed instance of cls is closed; it stops
        // after the first match, and nothing happens when none matches.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            if (activity.getClass().equals(cls)) {
                activityList.remove(i);
                finish(activity);
                return;
            }
        }
    }

    /**
     * 关闭所有页面
     */
    public void popAllActivitys() {
        // The copy is walked newest first after the shared list is cleared, so removeActivity
        // calls that follow find nothing left to remove.
        List<Activity> list = new ArrayList<>(activityList);
        activityList.clear();
        for (int i = list.size() - 1; i >= 0; i--) {
            finish(list.get(i));
        }
    }

    /**
     * 关闭除 cls 以外的所有页面
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        // Walking backwards keeps the indexes of entries not yet visited valid after remove(i);
        // every instance of cls stays, not just one.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            if (!activity.getClass().equals(cls)) {
                activityList.remove(i);
                finish(activity);
            }
        }
    }

    /**
     * 同 popAllActivityExceptOne
     */
    public void popAllButExceptOne(Class<?> cls) {
        popAllActivityExceptOne(cls);
    }

    private void finish(Activity activity) {
        // An activity that is already finishing is skipped, so finish() is not asked for twice.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
