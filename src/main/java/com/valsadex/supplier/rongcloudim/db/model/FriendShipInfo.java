/*
 * Holds a friend as FriendDao reads it, combining the friendship fields with the user's
 * FriendDetailInfo and the names used inside a group. All are plain fields with getters and
 * setters, and nothing here fills one field from another.
 */
package com.valsadex.supplier.rongcloudim.db.model;

/**
 * A friend with the user behind the friendship, as the friend queries read it.
 */
public class FriendShipInfo {
    private String des;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * status is an int and reads 0 until it is set.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String updatedAt;

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * The spelling strings are stored as given and are not computed from displayName or
     * groupDisplayName.
     */
    private String disPlayNameSpelling;

    public String getDisPlayNameSpelling() {
        return disPlayNameSpelling;
    }

    public void setDisPlayNameSpelling(String disPlayNameSpelling) {
        this.disPlayNameSpelling = disPlayNameSpelling;
    }

    /**
     * The getter is named isIsFriend after the isFriend field; UserInfo follows the same pattern.
     */
    private boolean isFriend;

    public boolean isIsFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * user may be null if it was never set, so callers reading its fields must check it first.
     */
    private FriendDetailInfo user;

    public FriendDetailInfo getUser() {
        return user;
    }

    public void setUser(FriendDetailInfo user) {
        this.user = user;
    }

    private String groupDisplayName;

    public String getGroupDisplayName() {
        return groupDisplayName;
    }

    public void setGroupDisplayName(String groupDisplayName) {
        this.groupDisplayName = groupDisplayName;
    }

    private String groupDisplayNameSpelling;

    public String getGroupDisplayNameSpelling() {
        return groupDisplayNameSpelling;
    }

    public void setGroupDisplayNameSpelling(String groupDisplayNameSpelling) {
        this.groupDisplayNameSpelling = groupDisplayNameSpelling;
    }
}
