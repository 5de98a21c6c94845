package com.alipay.zoloz.smile2pay.service;

import java.util.Map;

/**
 * Told the face-pay service's answer, or an error code ("Z1070" to "Z1076") under "code".
 */
public interface ZolozCallback {
    void response(Map result);
}
