/*
 * Calls h.a with f.z under code 2, then h.b with f.r as text under code 1 and f.s under code 20,
 * both passed through owner.b first, and finally calls owner.h().
 */
package com.igexin.push.core.c;

class ad extends com.igexin.push.b.d {
    final h a;

    ad(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h instance = h.a();
        h.a(instance, this.d, 2, com.igexin.push.core.f.z);
        h.b(instance, this.d, 1, this.a.b(String.valueOf(com.igexin.push.core.f.r)));
        h.b(instance, this.d, 20, this.a.b(com.igexin.push.core.f.s));
        this.a.h();
    }
}
