/*
 * Carries a user read from JSON through BaseModel: the session, ids, names, IM token, phone and
 * supplier details sit behind getters and setters. The only constructor takes a JSONObject, so
 * every instance starts from a JSON reply.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

/**
 * The logged-in supplier as the Login reply gives it (kept by Preferences), and an IM user found
 * by name.
 */
public class UserModel extends BaseModel {
    /**
     * SessionId, UserId, uid, UserName and ExpireDay are public, so they can be read and written
     * directly as well as through the accessors.
     */
    public String SessionId;
    public String UserId;
    public String uid;
    public String UserName;
    /**
     * ExpireDay has a setter but no getter, so its value can only be read through the public
     * field.
     */
    public String ExpireDay;
    private String RongCloudToken;
    private String CellPhone;
    private String SupplierName;
    private String SupplierGradeName;
    /**
     * id and name are separate from UserId and UserName: each pair has its own accessors, and
     * neither is filled from the other.
     */
    private String id;
    private String name;

    public UserModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setExpireDay(String expireDay) {
        ExpireDay = expireDay;
    }

    public String getRongCloudToken() {
        return RongCloudToken;
    }

    public void setRongCloudToken(String rongCloudToken) {
        RongCloudToken = rongCloudToken;
    }

    public String getCellPhone() {
        return CellPhone;
    }

    public void setCellPhone(String cellPhone) {
        CellPhone = cellPhone;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getSupplierGradeName() {
        return SupplierGradeName;
    }

    public void setSupplierGradeName(String supplierGradeName) {
        SupplierGradeName = supplierGradeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
