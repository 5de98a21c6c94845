/*
 * Calls h.a with h.a(), the inherited field d, code 13 and f.O unchanged.
 */
package com.igexin.push.core.c;

class n extends com.igexin.push.b.d {
    final h a;

    n(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 13, com.igexin.push.core.f.O);
    }
}
