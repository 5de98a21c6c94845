/*
 * Writes UserInfo rows into the user table. The constructor prepares the SQL and the column
 * binding once, and insertUser runs them inside a transaction.
 */
package com.valsadex.supplier.rongcloudim.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valsadex.supplier.rongcloudim.db.model.UserInfo;

public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserInfo;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE replaces a row that clashes on a unique key instead of failing the insert.
        return "INSERT OR REPLACE INTO `user`(`id`,`name`,`portrait_uri`,`isFriend`,`friend_status`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        // id is bound without a null check, so a UserInfo must have an id; a null name or portrait
        // becomes SQL NULL instead.
        stmt.bindString(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPortraitUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPortraitUri());
        }
        stmt.bindLong(4, value.isIsFriend() ? 1 : 0);
        // friend_status gets 0 on every insert, because UserInfo carries no value for it.
        stmt.bindLong(5, 0);
      }
    };
  }

  @Override
  public void insertUser(UserInfo userInfo) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserInfo.insert(userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
