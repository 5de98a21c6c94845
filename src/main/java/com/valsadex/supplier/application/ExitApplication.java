package com.valsadex.supplier.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsadex.supplier.MainActivity;
import com.valsadex.supplier.UserLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens, so that the app can be left, or sent back to login or home, from anywhere.
 */
public class ExitApplication {

    private static ExitApplication instance;

    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Back on the last open screen leaves the app.
     */
    public boolean shouldExit() {
        return activities.size() <= 1;
    }

    public void exit() {
        finishAll();
    }

    /**
     * Forgets the stored login and opens the login screen in place of every open one.
     */
    public void goLogin(Context context) {
        Preferences.removeUserInfo();
        finishAll();
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Closes every screen above the home.
     */
    public void goHome() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    private void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
