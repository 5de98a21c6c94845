/*
 * Holds one phone contact as FriendDao stores it with insertPhoneContactInfo: the number, the
 * contact name, a user id and an int relationship, all plain fields with getters and setters.
 */
package com.valsadex.supplier.rongcloudim.db.model;

/**
 * A phone contact and whether the user is a friend.
 */
public class PhoneContactInfoEntity {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * relationship is an int and reads 0 until it is set.
     */
    private int relationship;

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String contactName;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }
}
