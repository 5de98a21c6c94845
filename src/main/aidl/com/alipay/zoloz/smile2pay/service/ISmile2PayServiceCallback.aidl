// The face-pay service answers a verification through this callback.
package com.alipay.zoloz.smile2pay.service;

interface ISmile2PayServiceCallback {
    void smile2PayResponse(in Map result);
}
