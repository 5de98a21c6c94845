/*
 * Holds one favourited product: record id, product id, image URL, name, intro and a float price,
 * built by passing the JSON to BaseModel, with plain accessors.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class FavoriteProductModel extends BaseModel {
	private int Id;
	private int ProductId;
	private String ImageUrl;
	private String Name;
	private String Intro;
	private float Price;
	
	public FavoriteProductModel(JSONObject json) {
		super(json);
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getProductId() {
		return ProductId;
	}

	public void setProductId(int productId) {
		ProductId = productId;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public float getPrice() {
		return Price;
	}

	/**
	 * Takes an int, so a price set here has no fraction: 12 is stored as 12.0f.
	 */
	public void setPrice(int price) {
		Price = price;
	}
	
}
