// Stand-in for the Getui push SDK's core (not served by the registry): the device token and the registration time.
package com.igexin.push.util;

import java.util.UUID;

public class f {

    /** The registration was saved: its time is kept. */
    public static void a() {
        com.igexin.push.core.f.M = System.currentTimeMillis();
    }

    /** The device token. */
    public static String c() {
        return com.igexin.push.core.f.s;
    }

    /** A new device token. */
    public static void e() {
        com.igexin.push.core.f.s = UUID.randomUUID().toString().replace("-", "");
    }
}
