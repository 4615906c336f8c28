/*
 * Process-wide singleton list of activities in push order, whose last element is the top. push
 * ignores null, finishActivity finishes and removes one listed activity, and finishAll finishes
 * every entry and then empties the list.
 */
package com.dalvevia.guanguan.util;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {

	private ArrayList<Activity> activities = null;
	private static ActivityStack instance = new ActivityStack();
	
	private ActivityStack() {
		activities = new ArrayList<Activity>();
	}
	
	public static ActivityStack getInstance() {
		return instance;
	}
	
	public void push(Activity activity) {
		if (activity != null) {
			activities.add(activity);
		}
	}
	
	public Activity getTopActivity() {
		if (activities == null || activities.size() == 0) {
			return null;
		}
		return activities.get(activities.size() - 1);
	}
	
	public void finishActivity(Activity activity) {
		if (activity != null && activities.contains(activity)) {
			if (! activity.isFinishing()) {
				activity.finish();
			}
			// Removed whether or not it was already finishing, so a stale entry cannot stay on
			// top.
			activities.remove(activity);
		}
	}
	
	public void finishAll() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
	
}
