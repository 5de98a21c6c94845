/*
 * Gives one lazily built Room database for the whole app and hands out its four DAOs, whose
 * implementations Room supplies.
 */
package com.valsadex.supplier.rongcloudim.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valsadex.supplier.rongcloudim.db.dao.FriendDao;
import com.valsadex.supplier.rongcloudim.db.dao.GroupDao;
import com.valsadex.supplier.rongcloudim.db.dao.GroupMemberDao;
import com.valsadex.supplier.rongcloudim.db.dao.UserDao;

/**
 * The IM contacts database on the device (SealTalkDatabase_Impl is Room's code for it), one per app.
 */
public abstract class SealTalkDatabase extends RoomDatabase {

    private static SealTalkDatabase instance;

    /**
     * synchronized so that two threads calling at first use cannot build two databases.
     */
    public static synchronized SealTalkDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps no Activity alive. allowMainThreadQueries stops Room
            // from throwing when a query runs on the UI thread.
            instance = Room.databaseBuilder(context.getApplicationContext(), SealTalkDatabase.class, "sealtalk_db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract UserDao getUserDao();

    public abstract FriendDao getFriendDao();

    public abstract GroupDao getGroupDao();

    public abstract GroupMemberDao getGroupMemberDao();
}
