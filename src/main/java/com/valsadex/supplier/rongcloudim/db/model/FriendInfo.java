/*
 * Holds one friendship as FriendDao writes it through insertFriendShip and insertFriendShipList:
 * id, message, update time as a string, and a description, all plain fields.
 */
package com.valsadex.supplier.rongcloudim.db.model;

/**
 * A friendship kept in the friend table.
 */
public class FriendInfo {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * updatedAt is a String, so no date parsing or ordering happens here.
     */
    private String updatedAt;

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    private String des;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
