/*
 * Calls h.a with h.a(), the inherited field d, code 17 and f.S as text.
 */
package com.igexin.push.core.c;

class q extends com.igexin.push.b.d {
    final h a;

    q(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 17, String.valueOf(com.igexin.push.core.f.S));
    }
}
