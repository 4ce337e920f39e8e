/*
 * Stand-in for MVPArms' ArmsUtils (MVPArms is not served): starts activities and shows messages
 * from the activity in front.
 */
package com.jess.arms.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

public final class ArmsUtils {
    private static Activity sTopActivity;

    private ArmsUtils() {
    }

    public static void setTopActivity(Activity activity) {
        sTopActivity = activity;
    }

    public static void startActivity(Intent intent) {
        sTopActivity.startActivity(intent);
    }

    public static void snackbarText(String text) {
        Toast.makeText(sTopActivity, text, Toast.LENGTH_SHORT).show();
    }
}
