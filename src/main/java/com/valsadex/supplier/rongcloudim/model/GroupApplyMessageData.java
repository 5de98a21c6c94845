package com.valsadex.supplier.rongcloudim.model;

/**
 * Who asks whom to join which group.
 */
public class GroupApplyMessageData {
    public String operatorNickname;
    public String targetGroupId;
    public String targetGroupName;
}
