/*
 * Holds the details kept about a friend: id, display name, region, phone, a description and an
 * image uri. Each is a plain field with a getter and setter and no checks. It is the type
 * FriendDao stores with insertFriendDescription and delivers from getFriendDescription.
 */
package com.valsadex.supplier.rongcloudim.db.model;

/**
 * The note kept about a friend.
 */
public class FriendDescription {
    /**
     * Every field starts null until it is set.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String imageUri;

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
}
