/*
 * Holds the user behind a friendship: id, portrait uri, nickname, region, phone and two spelling
 * strings. Each is a plain field with a getter and setter and no checks. FriendShipInfo carries
 * one of these as its user.
 */
package com.valsadex.supplier.rongcloudim.db.model;

/**
 * The user behind a friendship.
 */
public class FriendDetailInfo {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String portraitUri;

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    private String region;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * nameSpelling and orderSpelling are stored separately, neither is derived from nickname here,
     * and both start null.
     */
    private String nameSpelling;

    public String getNameSpelling() {
        return nameSpelling;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }

    private String orderSpelling;

    public String getOrderSpelling() {
        return orderSpelling;
    }

    public void setOrderSpelling(String orderSpelling) {
        this.orderSpelling = orderSpelling;
    }
}
