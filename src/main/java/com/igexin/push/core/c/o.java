/*
 * Calls h.a with h.a(), the inherited field d, code 15 and f.P as text.
 */
package com.igexin.push.core.c;

class o extends com.igexin.push.b.d {
    final h a;

    o(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 15, String.valueOf(com.igexin.push.core.f.P));
    }
}
