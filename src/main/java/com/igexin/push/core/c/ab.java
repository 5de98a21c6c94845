/*
 * Calls h.b with h.a(), field d, code 50 when the flag is set or 49 when it is not, and owner.b
 * applied to the stored string.
 */
package com.igexin.push.core.c;

class ab extends com.igexin.push.b.d {
    final h c;
    final boolean a;
    final String b;

    ab(h owner, boolean flag, String value) {
        this.c = owner;
        this.a = flag;
        this.b = value;
    }

    @Override
    public void a() {
        h.b(h.a(), this.d, this.a ? 50 : 49, this.c.b(this.b));
    }
}
