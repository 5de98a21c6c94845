// Stand-in for the Getui push SDK's core (not served by the registry): the SDK's store on the device, a SQLite
// table of values by numeric key, written by the tasks of this package, which it runs when the values
// they write change (the client id, the online state, settings, received messages).
package com.igexin.push.core.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.b.d;
import com.igexin.push.core.f;
import com.igexin.push.util.EncryptUtils;

import java.nio.charset.StandardCharsets;

public class h {

    private static h instance;
    private final Context context;
    private final SQLiteDatabase database;

    private h(Context context) {
        this.context = context;
        database = context.openOrCreateDatabase("pushsdk.db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS runtime (id INTEGER PRIMARY KEY, value BLOB)");
    }

    public static synchronized h a(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new h(context.getApplicationContext());
        }
        return instance;
    }

    public static h a() {
        return instance;
    }

    public static void a(h store, SQLiteDatabase database, int key, String value) {
        b(store, database, key, (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
    }

    public static void b(h store, SQLiteDatabase database, int key, byte[] value) {
        ContentValues row = new ContentValues();
        row.put("id", key);
        row.put("value", value);
        database.insertWithOnConflict("runtime", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** A value as the store keeps it encrypted. */
    public byte[] b(String value) {
        return EncryptUtils.getBytesEncrypted((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
    }

    /** The registration is complete: the settings it came with are saved too. */
    public void h() {
        run(new j(this), new m(this), new n(this), new o(this), new p(this), new q(this), new r(this),
                new t(this), new x(this), new y(this), new z(this), new ah(this), new ai(this));
    }

    /** A new client id (and session) was handed out. */
    public void a(String clientId, long session, String appId, String appKey, String appSecret, String packageName) {
        f.z = clientId;
        f.r = session;
        f.x = appId;
        f.A = appKey;
        f.B = appSecret;
        f.O = packageName;
        run(new ag(this), new ae(this), new af(this), new ad(this), new ac(this, packageName));
    }

    /** The connection went on or off line; a heartbeat goes out with it. */
    public void a(boolean online) {
        f.L = System.currentTimeMillis();
        run(new aa(this, online), new k(this, f.L));
    }

    /** A message came in: a transmitted payload, or a notification's title and content. */
    public void a(String taskId, boolean transmit, String title, String content) {
        f.N = System.currentTimeMillis();
        run(new l(this, f.N), new ab(this, transmit, taskId), new s(this, title), new u(this, content),
                new v(this, String.valueOf(f.I)), new w(this, taskId));
    }

    private void run(d... tasks) {
        for (d task : tasks) {
            task.a(database);
        }
    }
}
