/*
 * Calls h.a with h.a(), the inherited field d, code 8 and f.I as text.
 */
package com.igexin.push.core.c;

class t extends com.igexin.push.b.d {
    final h a;

    t(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 8, String.valueOf(com.igexin.push.core.f.I));
    }
}
