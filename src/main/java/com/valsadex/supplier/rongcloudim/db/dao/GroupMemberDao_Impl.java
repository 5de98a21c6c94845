/*
 * Implements the empty GroupMemberDao and only keeps the database it was given.
 */
package com.valsadex.supplier.rongcloudim.db.dao;

import androidx.room.RoomDatabase;

public final class GroupMemberDao_Impl implements GroupMemberDao {
  private final RoomDatabase __db;

  public GroupMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
