/*
 * Keeps a process-wide list of live activities and finishes them one at a time, by class, or
 * everything above a given one. The list is a static field, so every caller shares it whatever
 * getInstance returns. Each bulk operation loops over a snapshot copy, because finishActivity
 * removes entries from the live list mid-loop. finishActivity both removes and finishes, so it can
 * run again during an activity's teardown without a second finish() call.
 */
package com.belvitra.website.tools;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出。
 * Activities add themselves on create (BaseFragmentActivity) and are removed when finished here
 * or destroyed; the last one added is on top.
 */
public class AppManager {

	/**
	 * Kept in insertion order: index 0 is the oldest, the last index the newest; the code reads it
	 * with get and indexOf rather than push and pop.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		// Duplicates are ignored, so an activity is never listed twice.
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 结束指定的Activity. Also safe for an activity already finishing or not in the stack (it is
	 * called again from onDestroy).
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : snapshot()) {
			// Exact class match only: subclasses of cls are left running.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束除指定类之外的所有Activity
	 */
	public void finishAllActivity(Class<?> keep) {
		for (Activity activity : snapshot()) {
			// A null keep finishes every activity.
			if (keep == null || !activity.getClass().equals(keep)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 回到最底层的页面：结束除栈底Activity（通常是首页）之外的所有Activity
	 */
	public void finishAllActivity2() {
		List<Activity> all = snapshot();
		// Starts at 1 so the oldest entry stays; with a single activity nothing is finished.
		for (int i = 1; i < all.size(); i++) {
			finishActivity(all.get(i));
		}
	}

	/**
	 * 结束所有Activity
	 */
	private void finishAllActivity() {
		for (Activity activity : snapshot()) {
			finishActivity(activity);
		}
		activityStack.clear();
	}

	/**
	 * 获取指定类的Activity（最近加入的那个），没有则返回null
	 */
	public Activity getActivityByClass(Class<?> cls) {
		// Scans from the newest end and skips activities already finishing, so with two live
		// instances of cls the most recently added one is returned.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().equals(cls) && !activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 回到指定类的Activity：结束它上面的所有Activity，它就回到前台。
	 * @return false 没有这个Activity（调用方需自己启动它）
	 */
	public boolean setActivity(Class<?> cls) {
		Activity target = getActivityByClass(cls);
		if (target == null) {
			return false;
		}
		List<Activity> all = snapshot();
		// Everything added after the target is finished, e.g. list A, B, C, D with target B
		// finishes C and D, leaving B on top.
		for (int i = all.indexOf(target) + 1; i < all.size(); i++) {
			finishActivity(all.get(i));
		}
		return true;
	}

	/**
	 * 退出应用程序：结束所有Activity
	 */
	public void AppExit(Context context) {
		try {
			finishAllActivity();
			// Also cancels any toast still showing; an exception from either step is only logged.
			ToastUser.cancel();
		} catch (Exception e) {
			MyLog.e("AppManager", "AppExit " + e);
		}
	}

	private List<Activity> snapshot() {
		return new ArrayList<Activity>(activityStack);
	}
}
