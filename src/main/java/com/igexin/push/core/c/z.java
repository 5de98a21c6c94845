/*
 * Calls h.a with h.a(), the inherited field d, code 47 and f.aE as text.
 */
package com.igexin.push.core.c;

class z extends com.igexin.push.b.d {
    final h a;

    z(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 47, String.valueOf(com.igexin.push.core.f.aE));
    }
}
