/*
 * Represents one friend-circle post with its author, text, pictures, likes and comments. Picture
 * lists are stored as comma-separated strings and split on each read, and CreateDate is
 * reformatted on read. Likes are kept as a raw list of JSON objects that carry a UserName.
 * addMyZan and removeMyZan edit that list for the user returned by Preferences.getUserInfo, and
 * getFriendsCircleZanListString turns it into display text. Neither like method touches HasZan, so
 * callers must keep that flag in step themselves.
 */
package com.valsadex.supplier.model;

import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendCircleModel extends BaseModel {
	private int Id;
	
	private int ProvinceRegionId;

	private int UserId;

	private String UserName;

	private String Content;

	private String Pictures;

	private String smartPictures;

	private String CreateDate;

	private String MyPicture;

	private boolean HasZan;

	/**
	 * Raw list; every method below casts its entries to JSONObject, so anything else put here
	 * fails on read.
	 */
	private ArrayList FriendsCircleZanList;
	
	private ArrayList<FriendsCircleCommentList> FriendsCircleCommentList;
	
	private boolean IsSupplier;
	private boolean myself;
	
	private String Mobile;
	
	private boolean isDelete;
	
	private int ShowPort;
	private String URL;
	
	public FriendCircleModel(JSONObject json) {
		super(json);
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getProvinceRegionId() {
		return ProvinceRegionId;
	}

	public void setProvinceRegionId(int provinceRegionId) {
		ProvinceRegionId = provinceRegionId;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getMyPicture() {
		return MyPicture;
	}

	public void setMyPicture(String myPicture) {
		MyPicture = myPicture;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	/**
	 * Returns null rather than an empty array when there are no pictures. "a.jpg,b.jpg" gives two
	 * entries; split drops trailing empty strings, so "a.jpg," gives one.
	 */
	public String[] getPictures() {
		if(StringUtil.isEmpty(Pictures))
			return null;
		return Pictures.split(",");
	}

	public void setPictures(String pictures) {
		Pictures = pictures;
	}

	/**
	 * Same null-or-split rule as getPictures, applied to the separate smartPictures string.
	 */
	public String[] getSmartPictures() {
		if(StringUtil.isEmpty(smartPictures))
			return null;
		return smartPictures.split(",");
	}

	public void setSmartPictures(String smartPictures) {
		this.smartPictures = smartPictures;
	}

	public String getCreateDate() {
		// Every "T" becomes a space, so a date and time joined by "T" read as separated by a
		// space.
		return CreateDate.replace("T", " ");
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public boolean isHasZan() {
		return HasZan;
	}

	public void setHasZan(boolean hasZan) {
		HasZan = hasZan;
	}

	public boolean isSupplier() {
		return IsSupplier;
	}

	public void setIsSupplier(boolean isSupplier) {
		IsSupplier = isSupplier;
	}

	public boolean isMyself() {
		return myself;
	}

	public void setMyself(boolean myself) {
		this.myself = myself;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	
	private boolean isCommenting;

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public int getShowPort() {
		return ShowPort;
	}

	public void setShowPort(int showPort) {
		ShowPort = showPort;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public ArrayList<FriendsCircleCommentList> getFriendsCircleCommentList() {
		return FriendsCircleCommentList;
	}

	public void setFriendsCircleCommentList(ArrayList<FriendsCircleCommentList> friendsCircleCommentList) {
		FriendsCircleCommentList = friendsCircleCommentList;
	}

	/**
	 * Joins UserName values, with a full-width comma before every entry after the first. Two likes
	 * from A and B give "A，B", and a null or empty list gives "".
	 */
	public String getFriendsCircleZanListString() {
		String string = "";
		if(FriendsCircleZanList != null){
			for (int i = 0; i < FriendsCircleZanList.size(); i++) {
				JSONObject json = (JSONObject) FriendsCircleZanList.get(i);
				if(i > 0)
					string += "，";
				string += json.optString("UserName");
			}
		}
		return string;
	}
	
	/**
	 * Matches entries by UserName against the logged-in user. The list is walked from the end so
	 * every matching entry is removed.
	 */
	public void removeMyZan(){
		if(FriendsCircleZanList != null){
			for (int i = FriendsCircleZanList.size() - 1; i >= 0; i--) {
				JSONObject json = (JSONObject) FriendsCircleZanList.get(i);
				if(json.optString("UserName").equals(Preferences.getUserInfo().UserName))
					FriendsCircleZanList.remove(json);
			}
		}
	}
	
	/**
	 * Appends without checking for an existing entry, so two calls leave two entries; removeMyZan
	 * later removes all of them.
	 */
	public void addMyZan(){
		JSONObject json =  new JSONObject();
		try {
			json.put("UserName", Preferences.getUserInfo().UserName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The list is created here when the post arrived with no likes list.
		if(FriendsCircleZanList == null){
			FriendsCircleZanList = new ArrayList<JSONObject>();
		}
		FriendsCircleZanList.add(json);
	}

	public ArrayList getFriendsCircleZanList() {
		return FriendsCircleZanList;
	}

	public void setFriendsCircleZanList(ArrayList friendsCircleZanList) {
		FriendsCircleZanList = friendsCircleZanList;
	}

	public boolean isCommenting() {
		return isCommenting;
	}

	public void setCommenting(boolean isCommenting) {
		this.isCommenting = isCommenting;
	}
	
}
