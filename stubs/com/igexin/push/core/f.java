// Stand-in for the Getui push SDK's core (not served by the registry): the runtime values the store's tasks write.
package com.igexin.push.core;

public class f {
    /** The client id. */
    public static String z = "";
    /** The device token. */
    public static String s = "";
    /** The app id, key and secret, and the package. */
    public static String x = "", A = "", B = "", O = "";
    /** The session id. */
    public static long r;
    /** The times of the last registration (M), heartbeat (L) and receipt (N). */
    public static long M, L, N;
    /** Settings: heartbeat interval (P), silent start hour (Q) and duration (S), socket timeout (U), notification count (I), badge (H). */
    public static long P = 240000, Q, S, U = 30000, I, H;
    /** Whether push is on. */
    public static boolean aE = true;
}
