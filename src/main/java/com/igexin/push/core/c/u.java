/*
 * Calls h.b with h.a(), the inherited field d, code 30 and owner.b applied to the stored string.
 */
package com.igexin.push.core.c;

class u extends com.igexin.push.b.d {
    final h b;
    final String a;

    u(h owner, String value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        h.b(h.a(), this.d, 30, this.b.b(this.a));
    }
}
