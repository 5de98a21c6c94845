/*
 * Holds an IM user for the user table. When inserting, UserDao_Impl binds its id, name, portrait
 * uri and isFriend to the matching columns.
 */
package com.valsadex.supplier.rongcloudim.db.model;

/**
 * An IM user kept in the user table.
 */
public class UserInfo {
    /**
     * id must be set before insertUser, because that method binds it without a null check.
     */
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

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private boolean isFriend;

    public boolean isIsFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }
}
