/*
 * Calls h.a with h.a(), the inherited field d, code 6 and f.H as text.
 */
package com.igexin.push.core.c;

class y extends com.igexin.push.b.d {
    final h a;

    y(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 6, String.valueOf(com.igexin.push.core.f.H));
    }
}
