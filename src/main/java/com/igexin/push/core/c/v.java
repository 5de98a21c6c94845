/*
 * Calls h.b with h.a(), the inherited field d, code 23 and owner.b applied to the stored string.
 */
package com.igexin.push.core.c;

class v extends com.igexin.push.b.d {
    final h b;
    final String a;

    v(h owner, String value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        h.b(h.a(), this.d, 23, this.b.b(this.a));
    }
}
