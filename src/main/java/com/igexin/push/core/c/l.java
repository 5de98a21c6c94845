/*
 * Calls h.a with h.a(), the inherited field d, code 51 and the stored long as text.
 */
package com.igexin.push.core.c;

class l extends com.igexin.push.b.d {
    final h b;
    final long a;

    l(h owner, long value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 51, String.valueOf(this.a));
    }
}
