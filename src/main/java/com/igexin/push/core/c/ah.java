/*
 * Calls h.a with h.a(), the inherited field d, code 46 and f.A unchanged.
 */
package com.igexin.push.core.c;

class ah extends com.igexin.push.b.d {
    final h a;

    ah(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 46, com.igexin.push.core.f.A);
    }
}
