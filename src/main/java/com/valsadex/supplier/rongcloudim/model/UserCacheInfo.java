package com.valsadex.supplier.rongcloudim.model;

/**
 * The logged-in IM user kept on the device.
 */
public class UserCacheInfo {
    private final String id;
    private final String loginToken;
    private final String phoneNumber;
    // Never written to the device: the cache is plain JSON in the preferences.
    private final transient String password;
    private final String region;
    private final String countryName;

    public UserCacheInfo(String id, String loginToken, String phoneNumber, String password, String region, String countryName) {
        this.id = id;
        this.loginToken = loginToken;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.region = region;
        this.countryName = countryName;
    }
}
