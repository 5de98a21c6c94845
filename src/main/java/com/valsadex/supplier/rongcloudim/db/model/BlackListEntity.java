package com.valsadex.supplier.rongcloudim.db.model;

/**
 * A user on the black list.
 */
public class BlackListEntity {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
