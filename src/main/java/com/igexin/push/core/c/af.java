/*
 * Calls h.b with code 1 on the text bytes of f.r after EncryptUtils.getBytesEncrypted, then with
 * code 20 on owner.b(f.s), then calls com.igexin.push.util.f.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.util.EncryptUtils;

class af extends com.igexin.push.b.d {
    final h a;

    af(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.b(h.a(), this.d, 1, EncryptUtils.getBytesEncrypted(String.valueOf(com.igexin.push.core.f.r).getBytes()));
        h.b(h.a(), this.d, 20, this.a.b(com.igexin.push.core.f.s));
        com.igexin.push.util.f.a();
    }
}
