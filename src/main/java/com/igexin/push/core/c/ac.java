/*
 * Calls h.a with h.a(), the inherited field d, code 3 and the stored string unchanged.
 */
package com.igexin.push.core.c;

class ac extends com.igexin.push.b.d {
    final h b;
    final String a;

    ac(h owner, String value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 3, this.a);
    }
}
