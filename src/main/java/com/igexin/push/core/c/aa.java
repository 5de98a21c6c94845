/*
 * Calls h.a with the h returned by h.a(), the inherited field d, code 40 and the stored flag as
 * text.
 */
package com.igexin.push.core.c;

class aa extends com.igexin.push.b.d {
    final h b;
    final boolean a;

    aa(h owner, boolean value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 40, String.valueOf(this.a));
    }
}
