/*
 * Process-wide registry of activities, kept as a stack in push order, with optional string tags.
 * Callers push an activity and remove it when it goes away. A tag can only be set on an activity
 * already on the stack, and removing or finishing an activity drops its tag. Queries and bulk
 * finishes match on the simple class name and scan from the most recently pushed entry downward.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * activity栈的管理类
 * 
 */
public class NormalActivityManager {

	private final String tag = "NormalActivityManager";
	private static NormalActivityManager instance = null;

	/**
	 * Index 0 holds the oldest activity and size()-1 the newest. Duplicates are possible because
	 * pushActivity does no membership check.
	 */
	private Stack activityStack;
	private Map activityTagMap;

	/**
	 * Lazily created singleton. The method is synchronized so that concurrent first calls still
	 * create one instance.
	 */
	public static synchronized NormalActivityManager getInstance() {
		if (instance == null) {
			instance = new NormalActivityManager();
		}
		return instance;
	}

	private NormalActivityManager() {
		activityStack = new Stack();
		activityTagMap = new HashMap();
	}

	/**
	 * Logs the new activity, if one is given, then every stacked activity from oldest to newest.
	 */
	public void logActivityChange(String act, Activity a) {
		if (a != null) {
			Log.d(tag, act + " -------new------- " + a.getClass().getSimpleName());
		}
		for (int i = 0; i < activityStack.size(); i++) {
			Log.d(tag, act + " after: " + ((Activity) activityStack.get(i)).getClass().getSimpleName());
		}
	}

	public void pushActivity(Activity act) {
		if (act != null) {
			activityStack.add(act);
		}
	}

	/**
	 * Putting a tag on an already tagged activity replaces its old tag.
	 */
	public boolean setActivityTag(Activity act, String tag) {
		if (activityStack.contains(act)) {
			activityTagMap.put(act, tag);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the first entry in HashMap iteration order whose tag equals the argument. If several
	 * activities share a tag, which one is returned is unspecified. Returns null when nothing
	 * matches.
	 */
	public Activity findActivityByTag(String tag) {
		Activity rs = null;
		for (Iterator i = activityTagMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			String activityTag = (String) entry.getValue();
			if (activityTag.equals(tag)) {
				rs = (Activity) entry.getKey();
				break;
			}
		}
		return rs;
	}

	public void removeActivity(Activity act) {
		if (act != null) {
			activityStack.remove(act);
			activityTagMap.remove(act);
		}
	}

	/**
	 * 检查最近的activity数量中是否有某个activity
	 * @param activityName
	 * @param size
	 *            检查最近的activity数量，为0时检查全部
	 * @return
	 */
	public boolean containsActivityName(String activityName, int size) {
		boolean rs = false;
		// A size of 0 means the whole stack. For example, size 2 on the stack [A,B,C] checks C,
		// then B.
		if (size == 0) {
			size = activityStack.size();
		}
		for (int i = 0; i < activityStack.size() && i < size; i++) {
			Activity a = (Activity) activityStack.get(activityStack.size() - 1 - i);
			String name = a.getClass().getSimpleName();
			if (activityName.equals(name)) {
				rs = true;
				break;
			}
		}
		return rs;
	}

	/**
	 * 结束最近的activity数量中名称匹配的activity，backBefore为true时跳过栈顶
	 * @param names
	 * @param size
	 * @param backBefore
	 */
	public void finishActivitiesByName(String[] names, int size, boolean backBefore) {
		if (size == 0) {
			size = activityStack.size();
		}
		int offset = 0;
		if (backBefore) {
			offset = 1;
		}
		// Walks from the top down. With backBefore, i starts at 1, so the top activity is spared.
		// A removal shifts the remaining entries down one index, so i-- revisits the same slot and
		// size-- keeps the window's end in place. Example: stack [A,B,C], names {B}, size 0. i=0
		// checks C. i=1 removes B, then i returns to 1 and checks A.
		for (int i = offset; i < activityStack.size() && i < size; i++) {
			Activity a = (Activity) activityStack.get(activityStack.size() - 1 - i);
			String name = a.getClass().getSimpleName();
			for (String n : names) {
				if (n.equals(name)) {
					activityStack.remove(a);
					activityTagMap.remove(a);
					a.finish();
					i--;
					size--;
					break;
				}
			}
		}
	}

	/**
	 * The match is by simple class name only. Returns false on an empty stack.
	 */
	public boolean isTopActivity(String name) {
		if (activityStack.size() >= 1) {
			Activity last = (Activity) activityStack.get(activityStack.size() - 1);
			String lastName = last.getClass().getSimpleName();
			if (name.equals(lastName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断当前的activity是否是栈顶的下一个
	 * @param name
	 * @return
	 */
	public boolean isSecondTopActivity(String name) {
		if (activityStack.size() >= 2) {
			Activity last = (Activity) activityStack.get(activityStack.size() - 2);
			String lastName = last.getClass().getSimpleName();
			if (name.equals(lastName)) {
				return true;
			}
		}
		return false;
	}

	public void finishAll() {
		Activity lastActivity = null;
		while (activityStack.size() > 0) {
			// Pops from the top, so the first activity finished is the newest. Its transition
			// animation is then suppressed with overridePendingTransition(0, 0).
			Activity a = (Activity) activityStack.pop();
			if (a != null) {
				if (lastActivity == null) {
					lastActivity = a;
				}
				a.finish();
			}
		}
		activityTagMap.clear();
		if (lastActivity != null) {
			lastActivity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Unlike size(), this skips activities that are already finishing but still on the stack.
	 */
	public int countUnfinishingActivities() {
		int count = 0;
		for (Object obj : activityStack) {
			Activity act = (Activity) obj;
			if (!act.isFinishing()) {
				count++;
			}
		}
		return count;
	}

	public int size() {
		return activityStack.size();
	}
}
