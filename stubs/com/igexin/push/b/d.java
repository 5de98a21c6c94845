// Stand-in for the Getui push SDK's core (not served by the registry): a task that writes runtime values into the
// SDK's store on the device, given the store's database in d.
package com.igexin.push.b;

import android.database.sqlite.SQLiteDatabase;

public abstract class d {

    protected SQLiteDatabase d;

    public void a(SQLiteDatabase database) {
        d = database;
        a();
    }

    public abstract void a();
}
