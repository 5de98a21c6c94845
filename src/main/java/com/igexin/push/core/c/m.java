/*
 * Calls h.a with h.a(), the inherited field d, code 11 and f.L as text.
 */
package com.igexin.push.core.c;

class m extends com.igexin.push.b.d {
    final h a;

    m(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 11, String.valueOf(com.igexin.push.core.f.L));
    }
}
