/*
 * Holds one comment on a friend-circle post, as listed by FriendCircleModel's
 * FriendsCircleCommentList. It carries ids, the author's id and name, a second user's id and name,
 * text, creation date and a FriendsCircleReply string. Every value is a plain field with
 * accessors; no parsing or formatting happens here.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

/**
 * @describe 评论
 *
 */
public class FriendsCircleCommentList  extends BaseModel {

	private int Id;

	private int FId;

	private int PId;

	private int UserId;

	private String UserName;

	private int ToUserId;

	private String ToUserName;

	private String Content;

	private String CreateDate;

	/**
	 * A single String, not a list of models.
	 */
	private String FriendsCircleReply;

	public FriendsCircleCommentList(JSONObject json) {
		super(json);
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getFId() {
		return FId;
	}

	public void setFId(int fId) {
		FId = fId;
	}

	public int getPId() {
		return PId;
	}

	public void setPId(int pId) {
		PId = pId;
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

	public int getToUserId() {
		return ToUserId;
	}

	public void setToUserId(int toUserId) {
		ToUserId = toUserId;
	}

	public String getToUserName() {
		return ToUserName;
	}

	public void setToUserName(String toUserName) {
		ToUserName = toUserName;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	/**
	 * Returned unchanged, unlike FriendCircleModel.getCreateDate, which replaces "T" with a space.
	 */
	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getFriendsCircleReply() {
		return FriendsCircleReply;
	}

	public void setFriendsCircleReply(String friendsCircleReply) {
		FriendsCircleReply = friendsCircleReply;
	}

}
