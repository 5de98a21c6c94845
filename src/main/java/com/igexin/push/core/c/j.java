/*
 * Calls h.a with h.a(), the inherited field d, code 12 and f.M as text.
 */
package com.igexin.push.core.c;

class j extends com.igexin.push.b.d {
    final h a;

    j(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 12, String.valueOf(com.igexin.push.core.f.M));
    }
}
