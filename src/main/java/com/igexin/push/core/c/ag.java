/*
 * Calls h.a with f.z under code 2, then calls util f.e() when util f.c() returns null or a string
 * of five characters or fewer.
 */
package com.igexin.push.core.c;

class ag extends com.igexin.push.b.d {
    final h a;

    ag(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.a(h.a(), this.d, 2, com.igexin.push.core.f.z);
        String value = com.igexin.push.util.f.c();
        if (value == null || value.length() <= 5) {
            com.igexin.push.util.f.e();
        }
    }
}
