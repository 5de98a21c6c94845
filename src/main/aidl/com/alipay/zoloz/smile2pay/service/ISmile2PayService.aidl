// The face-pay service Zoloz binds to (package com.alipay.zoloz.smile).
package com.alipay.zoloz.smile2pay.service;

import com.alipay.zoloz.smile2pay.service.ISmile2PayServiceCallback;

interface ISmile2PayService {
    void zolozInstall(in Map merchantInfo);
    void zolozVerify(String zimId, in Map extInfo);
    String zolozGetMetaInfo(in Map extInfo);
    String zolozGetMeta();
    void zolozUninstall();
    void zolozAddCallback(ISmile2PayServiceCallback callback);
    void zolozRemoveCallback(ISmile2PayServiceCallback callback);
}
