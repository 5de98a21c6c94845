/*
 * Declares the reads and writes for friends, the black list, phone contacts and friend
 * descriptions. Writes return nothing. Most reads return LiveData, whose values reach observers
 * later, while the two Sync reads return their result at once on the calling thread.
 */
package com.valsadex.supplier.rongcloudim.db.dao;

import androidx.lifecycle.LiveData;

import com.valsadex.supplier.rongcloudim.db.model.BlackListEntity;
import com.valsadex.supplier.rongcloudim.db.model.FriendDescription;
import com.valsadex.supplier.rongcloudim.db.model.FriendInfo;
import com.valsadex.supplier.rongcloudim.db.model.FriendShipInfo;
import com.valsadex.supplier.rongcloudim.db.model.PhoneContactInfoEntity;
import com.valsadex.supplier.rongcloudim.model.PhoneContactInfo;
import com.valsadex.supplier.rongcloudim.model.UserSimpleInfo;

import java.util.List;

/**
 * Friends, the black list, phone contacts and friend descriptions (FriendDao_Impl is Room's code for it).
 */
public interface FriendDao {

    void insertFriendShip(FriendInfo friendInfo);

    void insertFriendShipList(List<FriendInfo> friendInfoList);

    void addToBlackList(BlackListEntity blackListEntity);

    void updateBlackList(List<BlackListEntity> list);

    void insertPhoneContactInfo(List<PhoneContactInfoEntity> phoneContactInfoEntities);

    void insertFriendDescription(FriendDescription friendDescription);

    void deleteAllBlackList();

    void removeFromBlackList(String id);

    void deleteFriend(String id);

    /**
     * LiveData results are delivered to observers rather than returned, so the caller must observe
     * them to get any value.
     */
    LiveData<List<FriendShipInfo>> getAllFriendListDB();

    LiveData<FriendShipInfo> getFriendInfo(String id);

    /**
     * Returns at once on the calling thread; SealTalkDatabase allows this even on the main thread.
     */
    FriendShipInfo getFriendInfoSync(String id);

    List<FriendShipInfo> getFriendInfoListSync(String[] ids);

    /**
     * Unlike getFriendInfo, this takes an array of ids and delivers a list for them.
     */
    LiveData<List<FriendShipInfo>> getFriendInfoList(String[] ids);

    LiveData<List<FriendShipInfo>> searchFriendShip(String searchContent);

    LiveData<UserSimpleInfo> getUserInBlackList(String userId);

    LiveData<List<UserSimpleInfo>> getBlackListUser();

    LiveData<List<FriendShipInfo>> getAllFriendsExcludeGroup(String groupId);

    LiveData<List<FriendShipInfo>> searchFriendsExcludeGroup(String groupId, String searchContent);

    LiveData<List<FriendShipInfo>> getFriendsIncludeGroup(String groupId);

    LiveData<List<FriendShipInfo>> searchFriendsIncludeGroup(String groupId, String searchContent);

    LiveData<List<PhoneContactInfo>> getPhoneContactInfo();

    LiveData<List<PhoneContactInfo>> searchPhoneContactInfo(String searchContent);

    LiveData<FriendDescription> getFriendDescription(String userId);

    /**
     * Overloads of removeFromBlackList(String) and deleteFriend that handle many ids in one call.
     */
    void removeFromBlackList(List<String> ids);

    void deleteFriends(List<String> ids);
}
