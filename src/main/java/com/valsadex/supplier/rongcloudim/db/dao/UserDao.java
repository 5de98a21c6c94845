package com.valsadex.supplier.rongcloudim.db.dao;

import com.valsadex.supplier.rongcloudim.db.model.UserInfo;

/**
 * The user table: the IM users the app has seen.
 */
public interface UserDao {

    void insertUser(UserInfo userInfo);
}
