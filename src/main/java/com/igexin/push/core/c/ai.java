/*
 * Calls h.a with h.a(), the inherited field d, code 48 and f.B unchanged.
 */
package com.igexin.push.core.c;

class ai extends com.igexin.push.b.d {
    final h a;

    ai(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 48, com.igexin.push.core.f.B);
    }
}
