/*
 * Implements the empty GroupDao and only keeps the database it was given.
 */
package com.valsadex.supplier.rongcloudim.db.dao;

import androidx.room.RoomDatabase;

public final class GroupDao_Impl implements GroupDao {
  private final RoomDatabase __db;

  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
