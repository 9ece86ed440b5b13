/*
 * Stand-in for the UpdateChecker library (com.rampo.updatechecker), which asks the app store
 * whether a newer version is out; neither the library nor a store is to be had here. It takes the
 * calls the app makes and finds no update, so nothing is shown.
 */
package com.rampo.updatechecker;

import android.app.Activity;
import android.util.Log;

public class UpdateChecker {

    private static Activity activity;

    public UpdateChecker(Activity activity) {
        UpdateChecker.activity = activity;
    }

    public static void start() {
        Log.i("UpdateChecker", "no update found for " + activity.getPackageName());
    }
}
