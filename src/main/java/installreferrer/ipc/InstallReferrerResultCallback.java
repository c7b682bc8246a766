package installreferrer.ipc;

import sdk.identifier.core.provider.common.ipc.BinderStub;
import sdk.identifier.core.provider.common.ipc.ParcelUtils;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Install Referrer 结果回调存根
 * SamsungApps 通过此回调返回 InstallReferrer 结果
 */
public abstract class InstallReferrerResultCallback extends BinderStub {
    /** Binder 接口描述符 */
    private static final String DESCRIPTOR = "com.sec.android.app.samsungapps.lib.IInstallReferrerAgentResultCallback";
    /** 事务码 */
    private static final int TRANSACTION_CODE = 1;

    /**
     * 构造函数
     */
    public InstallReferrerResultCallback() {
        super(DESCRIPTOR);
    }

    /**
     * InstallReferrer 结果回调方法
     * 由子类实现，用于处理返回的结果
     * @param result 包含 InstallReferrer 数据的 Bundle
     * @throws RemoteException 如果调用失败
     */
    public abstract void onInstallReferrerResult(Bundle result) throws RemoteException;

    /**
     * 处理 Binder 事务
     * 当远程服务调用此回调时，会触发此方法
     * @param code 事务码
     * @param data 请求数据
     * @param reply 响应数据
     * @param flags 标志位
     * @return true 表示已处理，false 表示未处理
     */
    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only transaction code 1 is handled. It reads a single Bundle and passes it to the
        // subclass.
        switch (code) {
            case TRANSACTION_CODE:
                // 从 Parcel 中读取结果 Bundle
                Bundle result = ParcelUtils.readParcelable(data, Bundle.CREATOR);
                // 调用实现类的方法
                onInstallReferrerResult(result);
                // Returning true marks the transaction as handled by this stub.
                return true;
        }
        // Any other code returns false, so the transaction is reported as not handled.
        return false;
    }
}
