/*
 * Resolves a dimension resource to whole pixels through the application's resources;
 * ActivityTracker.init must have run.
 */
package com.syvetor.step.utils;

import com.syvetor.basis.utils.ActivityTracker;

public class DimensionUtils {

    public static int getDimensionPixelSize(int id) {
        return ActivityTracker.getContext().getResources().getDimensionPixelSize(id);
    }
}
