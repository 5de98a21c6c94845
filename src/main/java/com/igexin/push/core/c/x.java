/*
 * Calls h.a with h.a(), the inherited field d, code 32 and f.N as text.
 */
package com.igexin.push.core.c;

class x extends com.igexin.push.b.d {
    final h a;

    x(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 32, String.valueOf(com.igexin.push.core.f.N));
    }
}
