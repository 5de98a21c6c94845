package com.valsadex.supplier.rongcloudim.db.dao;

/**
 * The groupMember table's queries: nothing in the app asks them yet.
 */
public interface GroupMemberDao {
}
