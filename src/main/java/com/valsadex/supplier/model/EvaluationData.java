/*
 * Holds one review: the reviewer's name, order id, text, submit date, a float star rating and a
 * picture path, built by passing the JSON to BaseModel, with plain accessors.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

/**
 * @describe 评论数据
 */
public class EvaluationData extends BaseModel
{
	private String UserName;
	private String OrderId;
	private String Content;
	private String SubmitDate;
	private float Star;
	private String DoorPictureThum100;
	
	public EvaluationData(JSONObject dataJSonObject)
	{
		super(dataJSonObject);
	}

	public String getUserName()
	{
		return UserName;
	}

	public void setUserName(String UserName)
	{
		this.UserName = UserName;
	}

	public String getOrderId()
	{
		return OrderId;
	}

	public void setOrderId(String OrderId)
	{
		this.OrderId = OrderId;
	}

	public String getContent()
	{
		return Content;
	}

	public void setContent(String Content)
	{
		this.Content = Content;
	}

	public String getSubmitDate()
	{
		return SubmitDate;
	}

	public void setSubmitDate(String SubmitDate)
	{
		this.SubmitDate = SubmitDate;
	}

	public float getStar()
	{
		return Star;
	}

	/**
	 * Takes an int, so a rating set here is a whole number widened to float, for example 4 becomes
	 * 4.0f, while getStar still returns a float.
	 */
	public void setStar(int Star)
	{
		this.Star = Star;
	}

	public String getDoorPictureThum100()
	{
		return DoorPictureThum100;
	}

	public void setDoorPictureThum100(String DoorPictureThum100)
	{
		this.DoorPictureThum100 = DoorPictureThum100;
	}
	
	
	
}
