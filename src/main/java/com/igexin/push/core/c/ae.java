/*
 * Calls h.b with h.a(), field d, code 19 and the bytes of f.x after
 * EncryptUtils.getBytesEncrypted.
 */
package com.igexin.push.core.c;

import com.igexin.push.util.EncryptUtils;

class ae extends com.igexin.push.b.d {
    final h a;

    ae(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.b(h.a(), this.d, 19, EncryptUtils.getBytesEncrypted(com.igexin.push.core.f.x.getBytes()));
    }
}
