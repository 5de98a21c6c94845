/*
 * Calls h.a with h.a(), the inherited field d, code 16 and f.Q as text.
 */
package com.igexin.push.core.c;

class p extends com.igexin.push.b.d {
    final h a;

    p(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 16, String.valueOf(com.igexin.push.core.f.Q));
    }
}
