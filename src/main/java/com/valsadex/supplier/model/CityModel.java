package com.valsadex.supplier.model;

/**
 * A city of a region list.
 */
public class CityModel {
    public String CityIds;
    public String CityName;
}
