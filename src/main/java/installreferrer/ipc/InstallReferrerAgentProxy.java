package installreferrer.ipc;

import sdk.identifier.core.provider.common.ipc.BinderProxy;
import sdk.identifier.core.provider.common.ipc.ParcelUtils;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Install Referrer 代理
 * 用于向 SamsungApps 发起 InstallReferrer 请求
 */
public class InstallReferrerAgentProxy extends BinderProxy {
    /** Binder 接口描述符 */
    private static final String DESCRIPTOR = "com.sec.android.app.samsungapps.lib.IInstallReferrerAgentAPI";
    /** 事务码 */
    private static final int TRANSACTION_CODE = 1;

    /**
     * 构造函数
     * @param binder SamsungApps 服务的 Binder 接口
     */
    public InstallReferrerAgentProxy(IBinder binder) {
        // installReferrer writes the Bundle first and the callback binder second, in that order. A
        // null callback sends a null binder. The reply is recycled unread, so results arrive only
        // through the callback.
        super(binder, DESCRIPTOR);
    }

    /**
     * 发起 InstallReferrer 请求
     * @param params 请求参数 Bundle
     * @param callback InstallReferrer 结果回调
     * @throws Exception 如果调用失败
     */
    public void installReferrer(Bundle params, InstallReferrerResultCallback callback) throws Exception {
        // 创建 Parcel
        Parcel data = newParcel();
        // 写入参数 Bundle
        ParcelUtils.writeBundle(data, params);
        // 写入回调 Binder
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        // 发送请求
        Parcel reply = this.transact(TRANSACTION_CODE, data);
        // 回收响应 Parcel
        reply.recycle();
    }
}
