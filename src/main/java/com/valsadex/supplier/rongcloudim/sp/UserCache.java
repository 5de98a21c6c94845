/*
 * Writes the logged-in user as one JSON string under a fixed key in a private preferences file, so
 * each save replaces the earlier one.
 */
package com.valsadex.supplier.rongcloudim.sp;

import android.content.Context;

import com.google.gson.Gson;
import com.valsadex.supplier.rongcloudim.model.UserCacheInfo;

/**
 * Keeps the logged-in IM user in the device's preferences.
 */
public class UserCache {

    private static final String SP_NAME = "User_cache";
    private static final String KEY_USER = "user_cache_info";
    private final Context context;

    public UserCache(Context context) {
        this.context = context;
    }

    /**
     * apply() updates the in-memory preferences at once and writes the file in the background, so
     * a failed write is never reported to the caller.
     */
    public void saveUserCache(UserCacheInfo userCacheInfo) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_USER, new Gson().toJson(userCacheInfo)).apply();
    }
}
