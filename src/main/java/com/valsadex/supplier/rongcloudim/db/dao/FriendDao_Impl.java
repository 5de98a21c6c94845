/*
 * Stores and reads friend, black-list, phone-contact and friend-description rows in a Room
 * database, and implements FriendDao. Writes go through insertion adapters or shared delete
 * statements that the constructor builds once, and each write runs in its own transaction, so a
 * failing call leaves no partial change. Reads bind their arguments into a RoomSQLiteQuery. The
 * Sync methods run that query at once on the calling thread; the others hand it to the
 * invalidation tracker, which returns LiveData that reruns the mapping callable whenever a listed
 * table changes. Every read maps cursor columns by name into FriendShipInfo, UserSimpleInfo,
 * PhoneContactInfo or FriendDescription objects.
 */
package com.valsadex.supplier.rongcloudim.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valsadex.supplier.rongcloudim.db.model.BlackListEntity;
import com.valsadex.supplier.rongcloudim.db.model.FriendDescription;
import com.valsadex.supplier.rongcloudim.db.model.FriendDetailInfo;
import com.valsadex.supplier.rongcloudim.db.model.FriendInfo;
import com.valsadex.supplier.rongcloudim.db.model.FriendShipInfo;
import com.valsadex.supplier.rongcloudim.db.model.PhoneContactInfoEntity;
import com.valsadex.supplier.rongcloudim.model.PhoneContactInfo;
import com.valsadex.supplier.rongcloudim.model.UserSimpleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The four adapter fields are declared with the raw EntityInsertionAdapter type, so each insert
 * call made through them is unchecked; this annotation silences those warnings for the whole
 * class.
 */
@SuppressWarnings("unchecked")
public final class FriendDao_Impl implements FriendDao {
  /**
   * Every adapter, shared statement, query and transaction in this class runs against this one
   * database, which the constructor receives and never replaces.
   */
  private final RoomDatabase __db;

  /**
   * Writes FriendInfo objects into the friend table with INSERT OR REPLACE, so writing a row whose
   * key is already stored replaces that row instead of failing; used by both insertFriendShip
   * methods.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFriendInfo;

  /**
   * Writes BlackListEntity ids into black_list; because it replaces on conflict, adding an id that
   * is already listed leaves one row, not two, and raises no error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBlackListEntity;

  /**
   * Writes PhoneContactInfoEntity rows into phone_contact with replace-on-conflict semantics; used
   * only by insertPhoneContactInfo, which passes a whole list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPhoneContactInfoEntity;

  /**
   * Writes FriendDescription rows into friend_description, replacing any conflicting row; used
   * only by insertFriendDescription.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFriendDescription;

  /**
   * Holds one reusable DELETE for the whole black_list table; callers must acquire it before use
   * and release it afterwards so the next call can reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBlackList;

  /**
   * Holds the single-id DELETE on black_list; since the statement is shared, its one argument is
   * rebound on every call to removeFromBlackList(String) before it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveFromBlackList;

  /**
   * Holds the single-id DELETE on friend, shared between calls to deleteFriend the same way as the
   * black-list statements.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFriend;

  /**
   * Builds each adapter and shared statement around the given database; each anonymous subclass
   * supplies only its SQL and, for the adapters, how an entity's fields are bound to the
   * placeholders.
   */
  public FriendDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriendInfo = new EntityInsertionAdapter<FriendInfo>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices below: id is 1, message 2, updateAt 3 and
        // Des 4; reordering the columns without renumbering the binds would write values into the
        // wrong columns.
        return "INSERT OR REPLACE INTO `friend`(`id`,`message`,`updateAt`,`Des`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendInfo value) {
        // bindString does not accept null, so every nullable getter is checked and a missing value
        // is stored as SQL NULL instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        // The column is spelled updateAt while the getter is getUpdatedAt, so renaming either side
        // needs this binding and the read methods' updateAt mapping changed together.
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUpdatedAt());
        }
        if (value.getDes() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDes());
        }
      }
    };
    this.__insertionAdapterOfBlackListEntity = new EntityInsertionAdapter<BlackListEntity>(__db) {
      @Override
      public String createQuery() {
        // black_list has a single column, so an entry is nothing more than a user id; with a null
        // id the row is stored with a NULL id.
        return "INSERT OR REPLACE INTO `black_list`(`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlackListEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__insertionAdapterOfPhoneContactInfoEntity = new EntityInsertionAdapter<PhoneContactInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // The is_friend column is fed from getRelationship, and the read methods later hand the
        // same integer to PhoneContactInfo.setIsFriend.
        return "INSERT OR REPLACE INTO `phone_contact`(`phone_number`,`is_friend`,`user_id`,`contact_name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneContactInfoEntity value) {
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhoneNumber());
        }
        // getRelationship yields a primitive here, since it goes straight to bindLong with no null
        // check, and is stored as an integer; for example a relationship of 1 is stored as
        // is_friend = 1.
        stmt.bindLong(2, value.getRelationship());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContactName());
        }
      }
    };
    this.__insertionAdapterOfFriendDescription = new EntityInsertionAdapter<FriendDescription>(__db) {
      @Override
      public String createQuery() {
        // Six columns bound in order: id 1, displayName 2, region 3, phone 4, description 5,
        // imageUri 6; getFriendDescription reads them back by these same column names.
        return "INSERT OR REPLACE INTO `friend_description`(`id`,`displayName`,`region`,`phone`,`description`,`imageUri`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendDescription value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRegion());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhone());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getImageUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImageUri());
        }
      }
    };
    this.__preparedStmtOfDeleteAllBlackList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no arguments, so the shared statement can run again unchanged on each call to
        // deleteAllBlackList.
        final String _query = "DELETE FROM black_list";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveFromBlackList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound by removeFromBlackList(String); the list overload builds
        // its own IN statement instead of using this one.
        final String _query = "DELETE FROM black_list WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only from the friend table; the matching user row, black-list entry and friend
        // description are left in place.
        final String _query = "DELETE FROM friend WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one friend row inside its own transaction. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the change back before the
   * exception reaches the caller.
   */
  @Override
  public void insertFriendShip(FriendInfo friendInfo) {
    // Room check that stops this blocking call from running inside a suspending (coroutine)
    // transaction, where it could deadlock or run outside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFriendInfo.insert(friendInfo);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is always closed; it commits only if
      // setTransactionSuccessful was reached on the line above.
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction, so it is all or nothing: if the third of five rows
   * throws, the first two are rolled back as well. An empty list commits a transaction that
   * changed nothing.
   */
  @Override
  public void insertFriendShipList(List<FriendInfo> friendInfoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFriendInfo.insert(friendInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Adds one id to the black list; a second add of the same id replaces the row rather than
   * duplicating it.
   */
  @Override
  public void addToBlackList(BlackListEntity blackListEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlackListEntity.insert(blackListEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces each given entry in one transaction, but deletes nothing, so ids already
   * in black_list that are absent from the list stay listed; deleteAllBlackList is the separate
   * call that clears the table.
   */
  @Override
  public void updateBlackList(List<BlackListEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlackListEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores all given phone contacts in one transaction with replace-on-conflict, so the batch is
   * written completely or not at all.
   */
  @Override
  public void insertPhoneContactInfo(List<PhoneContactInfoEntity> phoneContactInfoEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhoneContactInfoEntity.insert(phoneContactInfoEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces one friend description; LiveData from getFriendDescription for the same id
   * reruns once this commits, because the tracker watches friend_description.
   */
  @Override
  public void insertFriendDescription(FriendDescription friendDescription) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFriendDescription.insert(friendDescription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties black_list. The shared statement is acquired before the transaction starts and
   * released in finally after it ends, so it goes back for reuse even when the delete throws.
   */
  @Override
  public void deleteAllBlackList() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBlackList.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count that executeUpdateDelete returns is discarded, so callers cannot
      // tell an empty table from a cleared one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBlackList.release(_stmt);
    }
  }

  /**
   * Deletes one black-list entry. The id is bound before the transaction begins; a null id binds
   * NULL, and because id = NULL is never true in SQL, nothing is deleted.
   */
  @Override
  public void removeFromBlackList(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFromBlackList.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is handed back only once the
      // transaction has closed.
      __preparedStmtOfRemoveFromBlackList.release(_stmt);
    }
  }

  /**
   * Deletes one friend row by id, using the same acquire, bind, transaction and release order as
   * removeFromBlackList(String); a null id deletes nothing.
   */
  @Override
  public void deleteFriend(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFriend.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFriend.release(_stmt);
    }
  }

  /**
   * Returns LiveData for the friend list joined with user data, ordered by order_spelling. Unlike
   * the other friend queries, it also selects Des and copies it into each result.
   */
  @Override
  public LiveData<List<FriendShipInfo>> getAllFriendListDB() {
    // Although the join is a LEFT JOIN, the WHERE clause needs user.isFriend to be true, so friend
    // rows with no user row (isFriend NULL) or with isFriend 0 are dropped from the result.
    final String _sql = "SELECT friend.id as id,Des,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,isFriend FROM friend left join user on friend.id = user.id where user.isFriend order by user.order_spelling";
    // Takes a query object with zero arguments from Room's pool; it is held by the LiveData
    // callable below and returned to the pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array decides when the LiveData refreshes: a write to friend or user reruns the
    // callable. Adding a table to the SQL without adding it here would leave the data stale after
    // writes to that table. The false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up by name on every run; getColumnIndexOrThrow throws
          // IllegalArgumentException when a name is missing, so renaming a selected column without
          // updating these strings fails on the first emission.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "Des");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfAliasSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isFriend");
          // The list is sized from the cursor's row count, since every row adds exactly one item.
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendShipInfo _item;
            final FriendDetailInfo _tmpUser;
            // A FriendDetailInfo is built unless all seven user-side columns are NULL. Here id
            // comes from friend.id, so a friend with a non-null id gets one even when other user
            // fields are NULL; those fields are then set to null.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPortraitUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfRegion) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
              // The user table's name column goes into the nickname field, not a name field.
              _tmpUser.setNickname(_cursor.getString(_cursorIndexOfName));
              _tmpUser.setRegion(_cursor.getString(_cursorIndexOfRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfPhoneNumber));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            }  else  {
              _tmpUser = null;
            }
            _item = new FriendShipInfo();
            _item.setDes(_cursor.getString(_cursorIndexOfDes));
            // The alias column becomes the display name, and alias_spelling below becomes its
            // spelling.
            _item.setDisplayName(_cursor.getString(_cursorIndexOfAlias));
            _item.setStatus(_cursor.getInt(_cursorIndexOfFriendStatus));
            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
            _item.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
            _item.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfAliasSpelling));
            final boolean _tmp;
            // isFriend is read as an integer, and any non-zero value counts as true; for example 1
            // gives true and 0 gives false.
            _tmp = _cursor.getInt(_cursorIndexOfIsFriend) != 0;
            _item.setIsFriend(_tmp);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          // The callable returns a new list on every run, empty when no rows match, never null.
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or setter throws.
          _cursor.close();
        }
      }

      // The query object is not released after each run, because the LiveData may rerun it at
      // every table change; it goes back to the pool only when this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData for one friend joined with that friend's user row. The INNER JOIN means the
   * value is null when either the friend row or the user row is missing. Des is not selected, so
   * setDes is not called here.
   */
  @Override
  public LiveData<FriendShipInfo> getFriendInfo(String id) {
    // Without an ORDER BY, if several rows share the id, which one moveToFirst picks is up to
    // SQLite.
    final String _sql = "SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,isFriend FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound once, when the LiveData is created; every later refresh reruns the query
    // with that same id.
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<FriendShipInfo>() {
      @Override
      public FriendShipInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfAliasSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isFriend");
          final FriendShipInfo _result;
          // moveToFirst fails on an empty cursor, and the LiveData then emits null rather than an
          // empty object.
          if(_cursor.moveToFirst()) {
            final FriendDetailInfo _tmpUser;
            // Here id is friend.id from the INNER JOIN, so a row that exists always has a non-null
            // id and the detail object is built unless friend.id itself is stored as NULL.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPortraitUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfRegion) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
              _tmpUser.setNickname(_cursor.getString(_cursorIndexOfName));
              _tmpUser.setRegion(_cursor.getString(_cursorIndexOfRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfPhoneNumber));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            }  else  {
              _tmpUser = null;
            }
            _result = new FriendShipInfo();
            _result.setDisplayName(_cursor.getString(_cursorIndexOfAlias));
            _result.setStatus(_cursor.getInt(_cursorIndexOfFriendStatus));
            _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
            _result.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
            _result.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfAliasSpelling));
            final boolean _tmpIsFriend;
            _tmpIsFriend = _cursor.getInt(_cursorIndexOfIsFriend) != 0;
            _result.setIsFriend(_tmpIsFriend);
            _result.setUser(_tmpUser);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the same single-friend query as getFriendInfo, but on the calling thread, and returns the
   * mapped object directly, or null when no joined row exists.
   */
  @Override
  public FriendShipInfo getFriendInfoSync(String id) {
    final String _sql = "SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,isFriend FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The check runs after binding and before the query, so a call from inside a suspending
    // transaction fails before any database work.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
      final int _cursorIndexOfAliasSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
      final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
      final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
      final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isFriend");
      final FriendShipInfo _result;
      if(_cursor.moveToFirst()) {
        final FriendDetailInfo _tmpUser;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPortraitUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfRegion) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
          _tmpUser = new FriendDetailInfo();
          _tmpUser.setId(_cursor.getString(_cursorIndexOfId));
          _tmpUser.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
          _tmpUser.setNickname(_cursor.getString(_cursorIndexOfName));
          _tmpUser.setRegion(_cursor.getString(_cursorIndexOfRegion));
          _tmpUser.setPhone(_cursor.getString(_cursorIndexOfPhoneNumber));
          _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
          _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
        }  else  {
          _tmpUser = null;
        }
        _result = new FriendShipInfo();
        _result.setDisplayName(_cursor.getString(_cursorIndexOfAlias));
        _result.setStatus(_cursor.getInt(_cursorIndexOfFriendStatus));
        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _result.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
        _result.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfAliasSpelling));
        final boolean _tmpIsFriend;
        _tmpIsFriend = _cursor.getInt(_cursorIndexOfIsFriend) != 0;
        _result.setIsFriend(_tmpIsFriend);
        _result.setUser(_tmpUser);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData variants, the query object goes back to the pool right away, since
      // nothing will rerun it.
      _statement.release();
    }
  }

  /**
   * Looks up several friends at once by building an IN list with one placeholder per id; for three
   * ids the SQL ends with "in (?,?,?)" and they bind at indexes 1, 2 and 3. A null array throws
   * NullPointerException at ids.length. With no ORDER BY, rows come back in SQLite's order, not
   * the array's.
   */
  @Override
  public List<FriendShipInfo> getFriendInfoListSync(String[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,order_spelling,isFriend FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id in (");
    // The placeholder count and the argument count both come from the array length, so they always
    // agree.
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The IN list holds the only arguments, so the count is exactly the number of ids.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Indexes start at 1 and rise with each id; a null element binds NULL, which matches no row
    // inside IN.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
      final int _cursorIndexOfAliasSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
      final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
      final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
      final int _cursorIndexOfOrderSpelling1 = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
      final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isFriend");
      // Each joined row yields one item, so ids with no friend or no user row are simply missing
      // from the list rather than present as null.
      final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FriendShipInfo _item_1;
        final FriendDetailInfo _tmpUser;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPortraitUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfRegion) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling1))) {
          _tmpUser = new FriendDetailInfo();
          _tmpUser.setId(_cursor.getString(_cursorIndexOfId));
          _tmpUser.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
          _tmpUser.setNickname(_cursor.getString(_cursorIndexOfName));
          _tmpUser.setRegion(_cursor.getString(_cursorIndexOfRegion));
          _tmpUser.setPhone(_cursor.getString(_cursorIndexOfPhoneNumber));
          _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
          _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
          _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling1));
        }  else  {
          _tmpUser = null;
        }
        _item_1 = new FriendShipInfo();
        _item_1.setDisplayName(_cursor.getString(_cursorIndexOfAlias));
        _item_1.setStatus(_cursor.getInt(_cursorIndexOfFriendStatus));
        _item_1.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item_1.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
        _item_1.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfAliasSpelling));
        final boolean _tmpIsFriend;
        _tmpIsFriend = _cursor.getInt(_cursorIndexOfIsFriend) != 0;
        _item_1.setIsFriend(_tmpIsFriend);
        _item_1.setUser(_tmpUser);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData form of getFriendInfoListSync. The ids are bound into the query once, here, so
   * changing the caller's array afterwards does not change what later refreshes fetch.
   */
  @Override
  public LiveData<List<FriendShipInfo>> getFriendInfoList(String[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // This SQL must stay in step with getFriendInfoListSync: both are built the same way and
    // mapped by the same column names.
    _stringBuilder.append("SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,order_spelling,isFriend FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id in (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Changes to friend or user rerun the lookup for the same bound ids.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfAliasSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final int _cursorIndexOfOrderSpelling1 = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isFriend");
          // An id list that matches nothing produces an empty list, not null.
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendShipInfo _item_1;
            final FriendDetailInfo _tmpUser;
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPortraitUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfRegion) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling1))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
              _tmpUser.setNickname(_cursor.getString(_cursorIndexOfName));
              _tmpUser.setRegion(_cursor.getString(_cursorIndexOfRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfPhoneNumber));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling1));
            }  else  {
              _tmpUser = null;
            }
            _item_1 = new FriendShipInfo();
            _item_1.setDisplayName(_cursor.getString(_cursorIndexOfAlias));
            _item_1.setStatus(_cursor.getInt(_cursorIndexOfFriendStatus));
            _item_1.setMessage(_cursor.getString(_cursorIndexOfMessage));
            _item_1.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
            _item_1.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfAliasSpelling));
            final boolean _tmpIsFriend;
            _tmpIsFriend = _cursor.getInt(_cursorIndexOfIsFriend) != 0;
            _item_1.setIsFriend(_tmpIsFriend);
            _item_1.setUser(_tmpUser);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Searches friends by text and returns LiveData ordered by order_spelling. The same text is
   * bound to all six placeholders. For "li", name and alias must contain "li", and the
   * name_spelling_initial and alias_spelling_initial columns are matched the same way, while
   * name_spelling and alias_spelling must contain "$li", since those two patterns put a '$' right
   * before the text.
   */
  @Override
  public LiveData<List<FriendShipInfo>> searchFriendShip(String searchContent) {
    // In SQLite, concatenating NULL gives NULL, so a null search text makes every LIKE NULL and
    // the query returns no rows. Friends with no user row also fail every test, because all the
    // tested columns are user columns.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,isFriend FROM friend left join user on friend.id = user.id where user.name like '%' || ? || '%'OR user.alias like '%' || ? || '%' OR user.name_spelling like '%$' || ? || '%' OR user.alias_spelling like '%$' || ? || '%' OR user.name_spelling_initial  like '%' || ? || '%' OR user.alias_spelling_initial  like '%' || ? || '%' order by user.order_spelling";
    // The six here must equal the number of ? in the SQL; binds 1 to 6 below fill them in order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    // Each index is set explicitly rather than incremented, so adding a placeholder means adding a
    // matching block and raising the count in acquire.
    _argIndex = 2;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 3;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 4;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 5;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 6;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    // The search reruns on any write to friend or user while observed, always with the text bound
    // at creation.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfAliasSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isFriend");
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendShipInfo _item;
            final FriendDetailInfo _tmpUser;
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPortraitUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfRegion) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
              _tmpUser.setNickname(_cursor.getString(_cursorIndexOfName));
              _tmpUser.setRegion(_cursor.getString(_cursorIndexOfRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfPhoneNumber));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            }  else  {
              _tmpUser = null;
            }
            _item = new FriendShipInfo();
            _item.setDisplayName(_cursor.getString(_cursorIndexOfAlias));
            _item.setStatus(_cursor.getInt(_cursorIndexOfFriendStatus));
            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
            _item.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
            _item.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfAliasSpelling));
            final boolean _tmpIsFriend;
            _tmpIsFriend = _cursor.getInt(_cursorIndexOfIsFriend) != 0;
            _item.setIsFriend(_tmpIsFriend);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData holding the id, name and portrait of one black-listed user. The INNER JOIN
   * with user yields null when the id is not in black_list or when no user row exists for it.
   */
  @Override
  public LiveData<UserSimpleInfo> getUserInBlackList(String userId) {
    final String _sql = "SELECT user.id,user.name,user.portrait_uri FROM black_list INNER JOIN user ON black_list.id = user.id WHERE black_list.id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Both black_list and user are watched, so the value changes when the entry is added or
    // removed and when that user's profile row changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"black_list","user"}, false, new Callable<UserSimpleInfo>() {
      @Override
      public UserSimpleInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final UserSimpleInfo _result;
          // Only the first row is used; a null userId binds NULL, matches nothing, and emits null.
          if(_cursor.moveToFirst()) {
            _result = new UserSimpleInfo();
            _result.setId(_cursor.getString(_cursorIndexOfId));
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData with every black-listed user that has a user row; entries with no user row
   * are left out by the INNER JOIN. Without an ORDER BY, the list order is whatever SQLite
   * returns.
   */
  @Override
  public LiveData<List<UserSimpleInfo>> getBlackListUser() {
    final String _sql = "SELECT user.id,user.name,user.portrait_uri FROM black_list INNER JOIN user ON black_list.id = user.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"black_list","user"}, false, new Callable<List<UserSimpleInfo>>() {
      @Override
      public List<UserSimpleInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          // An empty black list produces an empty list, not null.
          final List<UserSimpleInfo> _result = new ArrayList<UserSimpleInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserSimpleInfo _item;
            _item = new UserSimpleInfo();
            _item.setId(_cursor.getString(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData with friends who are not members of the given group, ordered by
   * order_spelling. The subquery collects the group's member user ids and NOT IN removes them.
   * Unlike getAllFriendListDB, nothing filters on user.isFriend, so friends with no user row are
   * kept with empty user fields.
   */
  @Override
  public LiveData<List<FriendShipInfo>> getAllFriendsExcludeGroup(String groupId) {
    // DISTINCT only removes repeated member ids inside the subquery; it does not change which
    // friends are excluded.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,isFriend FROM friend left join user on friend.id = user.id where friend.id not in (select DISTINCT(group_member.user_id) from group_member where group_member.group_id =?) order by user.order_spelling";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // group_member is watched too, so adding someone to the group drops them from this list on the
    // next emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user","group_member"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfAliasSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isFriend");
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendShipInfo _item;
            final FriendDetailInfo _tmpUser;
            // id is friend.id here, so every friend with a non-null id gets a FriendDetailInfo
            // even when the LEFT JOIN found no user row.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPortraitUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfRegion) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
              _tmpUser.setNickname(_cursor.getString(_cursorIndexOfName));
              _tmpUser.setRegion(_cursor.getString(_cursorIndexOfRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfPhoneNumber));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            }  else  {
              _tmpUser = null;
            }
            _item = new FriendShipInfo();
            _item.setDisplayName(_cursor.getString(_cursorIndexOfAlias));
            _item.setStatus(_cursor.getInt(_cursorIndexOfFriendStatus));
            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
            _item.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
            _item.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfAliasSpelling));
            final boolean _tmpIsFriend;
            _tmpIsFriend = _cursor.getInt(_cursorIndexOfIsFriend) != 0;
            _item.setIsFriend(_tmpIsFriend);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Combines the group exclusion of getAllFriendsExcludeGroup with the text search of
   * searchFriendShip. The parentheses around the OR terms make the group test apply to every
   * match; without them, AND would bind only to the first LIKE and the other matches would bypass
   * the exclusion.
   */
  @Override
  public LiveData<List<FriendShipInfo>> searchFriendsExcludeGroup(String groupId,
      String searchContent) {
    // As in searchFriendShip, the two full-spelling patterns need a '$' right before the text, and
    // a null search text matches nothing.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,isFriend FROM friend left join user on friend.id = user.id where friend.id not in (select DISTINCT(group_member.user_id) from group_member where group_member.group_id =?) and (user.name like '%' || ? || '%'OR user.alias like '%' || ? || '%' OR user.name_spelling like '%$' || ? || '%' OR user.alias_spelling like '%$' || ? || '%' OR user.name_spelling_initial  like '%' || ? || '%' OR user.alias_spelling_initial  like '%' || ? || '%' )order by user.order_spelling";
    // Seven arguments: the group id at index 1, then the same search text at 2 to 7.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 3;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 4;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 5;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 6;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 7;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    // Watches friend, user and group_member, so membership changes as well as profile changes
    // refresh the results.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user","group_member"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfAliasSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isFriend");
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendShipInfo _item;
            final FriendDetailInfo _tmpUser;
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPortraitUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfRegion) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
              _tmpUser.setNickname(_cursor.getString(_cursorIndexOfName));
              _tmpUser.setRegion(_cursor.getString(_cursorIndexOfRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfPhoneNumber));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            }  else  {
              _tmpUser = null;
            }
            _item = new FriendShipInfo();
            _item.setDisplayName(_cursor.getString(_cursorIndexOfAlias));
            _item.setStatus(_cursor.getInt(_cursorIndexOfFriendStatus));
            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
            _item.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
            _item.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfAliasSpelling));
            final boolean _tmpIsFriend;
            _tmpIsFriend = _cursor.getInt(_cursorIndexOfIsFriend) != 0;
            _item.setIsFriend(_tmpIsFriend);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists every member of a group, whether or not they are friends. It starts from group_member
   * and LEFT JOINs both user and friend, so members with no friend row still appear, with message
   * and updateAt left null.
   */
  @Override
  public LiveData<List<FriendShipInfo>> getFriendsIncludeGroup(String groupId) {
    // id is group_member.user_id, so a FriendDetailInfo is built for each member with a non-null
    // user_id. The column order differs from the friend-only queries, and each value is still
    // found by name, not position.
    final String _sql = "SELECT group_member.user_id as id ,alias,portrait_uri,name,region,phone_number,friend_status,alias_spelling, name_spelling,order_spelling,message, updateAt, nickname, nickname_spelling, isFriend FROM group_member left join user on group_member.user_id = user.id left join friend on group_member.user_id = friend.id where group_member.group_id =? order by user.order_spelling";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // The table array lists group_member first, since that table drives the row set; any write to
    // the three tables reruns the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"group_member","user","friend"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfAliasSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfNicknameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname_spelling");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isFriend");
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendShipInfo _item;
            final FriendDetailInfo _tmpUser;
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPortraitUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfRegion) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
              _tmpUser.setNickname(_cursor.getString(_cursorIndexOfName));
              _tmpUser.setRegion(_cursor.getString(_cursorIndexOfRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfPhoneNumber));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            }  else  {
              _tmpUser = null;
            }
            _item = new FriendShipInfo();
            _item.setDisplayName(_cursor.getString(_cursorIndexOfAlias));
            _item.setStatus(_cursor.getInt(_cursorIndexOfFriendStatus));
            // The alias spelling is set before message and updateAt here, but each setter reads
            // its own named column, so this order does not matter.
            _item.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfAliasSpelling));
            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
            _item.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
            // The nickname and nickname_spelling columns fill the group display name and its
            // spelling, values the friend-only queries never set.
            _item.setGroupDisplayName(_cursor.getString(_cursorIndexOfNickname));
            _item.setGroupDisplayNameSpelling(_cursor.getString(_cursorIndexOfNicknameSpelling));
            final boolean _tmpIsFriend;
            _tmpIsFriend = _cursor.getInt(_cursorIndexOfIsFriend) != 0;
            _item.setIsFriend(_tmpIsFriend);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Searches within one group's members. It matches the same user name, alias and spelling columns
   * as the friend search, plus group_member.nickname and group_member.nickname_spelling, and those
   * last two use a plain '%' pattern without the '$' prefix.
   */
  @Override
  public LiveData<List<FriendShipInfo>> searchFriendsIncludeGroup(String groupId,
      String searchContent) {
    // The parentheses keep the group_id test applied to all eight OR terms; a member matches when
    // any one of them matches.
    final String _sql = "SELECT group_member.user_id as id ,alias,portrait_uri,name,region,phone_number,friend_status,alias_spelling, name_spelling,order_spelling,message, updateAt, nickname, nickname_spelling,isFriend FROM group_member left join user on group_member.user_id = user.id left join friend on group_member.user_id = friend.id where group_member.group_id =? and (user.name like '%' || ? || '%'OR user.alias like '%' || ? || '%' OR user.name_spelling like '%$' || ? || '%' OR user.alias_spelling like '%$' || ? || '%' OR user.name_spelling_initial  like '%' || ? || '%' OR user.alias_spelling_initial  like '%' || ? || '%' OR group_member.nickname like '%' || ? || '%' OR group_member.nickname_spelling like '%' || ? || '%' )order by user.order_spelling";
    // Nine arguments: the group id first, then the same search text bound eight times at indexes 2
    // to 9.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 3;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 4;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 5;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 6;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 7;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 8;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 9;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    // Rebuilds the list whenever a group member, user or friend row changes while observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"group_member","user","friend"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfAliasSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfNicknameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname_spelling");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isFriend");
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendShipInfo _item;
            final FriendDetailInfo _tmpUser;
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPortraitUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfRegion) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
              _tmpUser.setNickname(_cursor.getString(_cursorIndexOfName));
              _tmpUser.setRegion(_cursor.getString(_cursorIndexOfRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfPhoneNumber));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            }  else  {
              _tmpUser = null;
            }
            _item = new FriendShipInfo();
            _item.setDisplayName(_cursor.getString(_cursorIndexOfAlias));
            _item.setStatus(_cursor.getInt(_cursorIndexOfFriendStatus));
            _item.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfAliasSpelling));
            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
            _item.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
            _item.setGroupDisplayName(_cursor.getString(_cursorIndexOfNickname));
            _item.setGroupDisplayNameSpelling(_cursor.getString(_cursorIndexOfNicknameSpelling));
            final boolean _tmpIsFriend;
            _tmpIsFriend = _cursor.getInt(_cursorIndexOfIsFriend) != 0;
            _item.setIsFriend(_tmpIsFriend);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData with all stored phone contacts, each joined with its user profile. Through
   * the LEFT JOIN, contacts whose user_id has no user row still appear, with name, portrait, name
   * spelling and st_account left null. SQLite sorts those NULL order_spelling rows first in
   * ascending order.
   */
  @Override
  public LiveData<List<PhoneContactInfo>> getPhoneContactInfo() {
    final String _sql = "SELECT phone_contact.user_id, phone_contact.phone_number, phone_contact.is_friend,phone_contact.contact_name, user.name, user.portrait_uri, user.name_spelling, user.st_account FROM phone_contact LEFT JOIN user ON phone_contact.user_id = user.id ORDER BY user.order_spelling";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"phone_contact","user"}, false, new Callable<List<PhoneContactInfo>>() {
      @Override
      public List<PhoneContactInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          // The is_friend column holds the integer written from getRelationship, passed through as
          // an int rather than turned into a boolean.
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_friend");
          final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfStAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "st_account");
          final List<PhoneContactInfo> _result = new ArrayList<PhoneContactInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PhoneContactInfo _item;
            _item = new PhoneContactInfo();
            _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
            _item.setPhone(_cursor.getString(_cursorIndexOfPhoneNumber));
            _item.setIsFriend(_cursor.getInt(_cursorIndexOfIsFriend));
            _item.setContactName(_cursor.getString(_cursorIndexOfContactName));
            // user.name fills the contact's nickname; the address-book name comes separately from
            // contact_name.
            _item.setNickName(_cursor.getString(_cursorIndexOfName));
            _item.setPortraitUrl(_cursor.getString(_cursorIndexOfPortraitUri));
            _item.setNickNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
            _item.setStAccount(_cursor.getString(_cursorIndexOfStAccount));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Searches phone contacts whose contact_name or joined st_account contains the text, with the
   * text bound to both placeholders. A null text matches nothing, and contacts with no user row
   * can match only through contact_name.
   */
  @Override
  public LiveData<List<PhoneContactInfo>> searchPhoneContactInfo(String searchContent) {
    // Both LIKE terms sit in one OR with no other condition, so no parentheses are needed before
    // ORDER BY.
    final String _sql = "SELECT phone_contact.user_id, phone_contact.phone_number, phone_contact.is_friend,phone_contact.contact_name, user.name, user.portrait_uri, user.name_spelling, user.st_account FROM phone_contact LEFT JOIN user ON phone_contact.user_id = user.id WHERE phone_contact.contact_name like '%' || ? || '%' OR user.st_account like '%' || ? || '%'ORDER BY user.order_spelling";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 2;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    // The search reruns on writes to phone_contact or user, with the text bound at creation.
    return __db.getInvalidationTracker().createLiveData(new String[]{"phone_contact","user"}, false, new Callable<List<PhoneContactInfo>>() {
      @Override
      public List<PhoneContactInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_friend");
          final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfStAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "st_account");
          final List<PhoneContactInfo> _result = new ArrayList<PhoneContactInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PhoneContactInfo _item;
            _item = new PhoneContactInfo();
            _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
            _item.setPhone(_cursor.getString(_cursorIndexOfPhoneNumber));
            _item.setIsFriend(_cursor.getInt(_cursorIndexOfIsFriend));
            _item.setContactName(_cursor.getString(_cursorIndexOfContactName));
            _item.setNickName(_cursor.getString(_cursorIndexOfName));
            _item.setPortraitUrl(_cursor.getString(_cursorIndexOfPortraitUri));
            _item.setNickNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
            _item.setStAccount(_cursor.getString(_cursorIndexOfStAccount));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData with the stored description for one user id, or null when none is stored.
   * SELECT * is mapped by column name, so each column the FriendDescription adapter writes must
   * keep the name used below.
   */
  @Override
  public LiveData<FriendDescription> getFriendDescription(String userId) {
    final String _sql = "SELECT * from `friend_description` WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Only friend_description is watched, so insertFriendDescription for this id triggers a fresh
    // emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend_description"}, false, new Callable<FriendDescription>() {
      @Override
      public FriendDescription call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
          final FriendDescription _result;
          if(_cursor.moveToFirst()) {
            _result = new FriendDescription();
            _result.setId(_cursor.getString(_cursorIndexOfId));
            _result.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            _result.setRegion(_cursor.getString(_cursorIndexOfRegion));
            _result.setPhone(_cursor.getString(_cursorIndexOfPhone));
            _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _result.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Deletes several black-list entries at once. The IN list varies in size, so a new statement is
   * compiled on every call instead of using a shared one; for ids ["a","b"] the SQL ends "in
   * (?,?)". A null list throws NullPointerException at ids.size().
   */
  @Override
  public void removeFromBlackList(List<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM black_list WHERE id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The compiled statement belongs to this call alone, so there is no acquire or release, unlike
    // the single-id overload.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Bind indexes follow the list's iteration order starting at 1; a null element binds NULL and
    // removes nothing.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The delete is the only statement in the transaction, so it either removes every matching id
    // or, if it throws, none.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes several friend rows in one statement, built the same way as removeFromBlackList(List);
   * user, black-list and description rows for those ids are left in place.
   */
  @Override
  public void deleteFriends(List<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM friend WHERE id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // If no id matches, the statement succeeds, deletes nothing, and the transaction still
      // commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
