/*
 * Keeps one process-wide list of Activity instances in insertion order, reached through the nested
 * Holder, whose static field is created when Holder is first used. Callers push an activity and
 * later remove or discard it. Class-based queries match the exact runtime class, so subclasses do
 * not count. finishAll and exitApp finish every stored activity and empty the list.
 */
package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 单例类，用于保存Activity的信息，管理Activity.集中对Activity进行操作
 */
public class ActivityStack {

  private List<Activity> activities;

  public static ActivityStack getInstance() {
    return Holder.getInstance();
  }

  private ActivityStack() {
    activities = new ArrayList<>();
  }

  /**
   * 往Stack存入一个Activity，若已存在则忽略
   */
  public void push(Activity activity) {
    // Uses equals, so pushing the same instance twice keeps one entry.
    if (!activities.contains(activity)) {
      activities.add(activity);
    }
  }

  /**
   * 移除一个Activity，若不存在则忽略
   */
  public void remove(Activity activity) {
    if (activities.contains(activity)) {
      activities.remove(activity);
    }
  }

  /**
   * 移除Stack中特定Class的Activity
   */
  public void removeAllOfClass(Class classz) {
    Iterator<Activity> it = activities.iterator();
    while (it.hasNext()) {
      Activity activity = it.next();
      if (activity != null && activity.getClass().equals(classz)) {
        // Removing through the iterator avoids a ConcurrentModificationException from changing the
        // list in the middle of the loop.
        it.remove();
      }
    }
  }

  /**
   * 返回长度
   */
  public int size() {
    return activities.size();
  }

  /**
   * 清空Stack
   */
  public void clear() {
    if (activities != null) {
      activities.clear();
    }
  }

  /**
   * Stack是否包含对应class的Activity
   */
  public boolean containsClass(Class classz) {
    boolean isContain = false;
    for (Activity activity : activities) {
      if (activity.getClass().equals(classz)) {
        isContain = true;
      }
    }
    return isContain;
  }

  /**
   * 抛弃一个Activity，若不存在则忽略
   */
  public void discard(Activity activity) {
    if (activities.contains(activity)) {
      activities.remove(activity);
    }
  }

  /**
   * 关闭Stack中特定Class的Activity
   */
  public void finishAllOfClass(Class classz) {
    for (Activity activity : activities) {
      if (activity.getClass().equals(classz)) {
        activity.finish();
      }
    }
  }

  /**
   * 根据class获取当前Stack中的Activity
   */
  public Activity findActivityByClass(Class classz) {
    Activity find = null;
    for (Activity activity : activities) {
      if (activity.getClass().equals(classz)) {
        // The loop does not break, so with several matches the last one pushed is returned; with
        // no match the result is null.
        find = activity;
      }
    }
    return find;
  }


  public Activity findActivity(Activity activity) {
    Activity find = null;
    // Returns the stored instance only when the very same object is in the list, otherwise null.
    if (activities.contains(activity)) {
      for (Activity findactivity : activities) {
        if (findactivity == activity) {
          find = findactivity;
        }
      }
    }
    return find;
  }

  /**
   * 关闭所有的Activity
   */
  public void finishAll() {
    Iterator<Activity> it = activities.iterator();
    while (it.hasNext()) {
      Activity activity = it.next();
      if (activity != null) {
        activity.finish();
      }
      // Each entry is removed after it is finished, so the list is empty when the loop ends.
      it.remove();
    }
  }

  /**
   * 退出应用程序
   */
  public void exitApp() {
    // finishAll runs first so each stored activity receives finish before the process is killed.
    finishAll();
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(0);
  }

  public static class Holder {
    private static final ActivityStack instance = new ActivityStack();

    private Holder() {
    }

    public static ActivityStack getInstance() {
      return instance;
    }
  }

}
