/*
 * A plain holder of three strings with a getter and setter each; every field is null until set,
 * and no setter checks its value.
 */
package com.valsadex.supplier.rongcloudim.model;

/**
 * An IM user by id, name and portrait.
 */
public class UserSimpleInfo {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Kept as a string and never parsed here.
     */
    private String portraitUri;

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
