package com.valsadex.supplier.rongcloudim.db.dao;

/**
 * The group table's queries: nothing in the app asks them yet.
 */
public interface GroupDao {
}
