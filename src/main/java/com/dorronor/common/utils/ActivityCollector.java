/*
 * Keeps every activity passed to addActivity in one static list shared by the whole app, in the
 * order added, duplicates included.
 */
package com.dorronor.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens.
 */
public class ActivityCollector {
    public static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
}
