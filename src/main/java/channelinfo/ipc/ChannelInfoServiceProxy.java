package channelinfo.ipc;

import sdk.identifier.core.provider.common.ipc.BinderProxy;
import android.os.IBinder;
import android.os.Parcel;

/**
 * 渠道信息服务代理
 * 通过 Binder 调用远程渠道信息服务，获取渠道信息字符串。
 */
public class ChannelInfoServiceProxy extends BinderProxy {
    /**
     * Binder 接口描述符
     */
    private static final String DESCRIPTOR = "com.huawei.android.hms.ppskit.IPPSChannelInfoService";
    
    /**
     * 事务码：获取渠道信息
     */
    private static final int TRANSACTION_CODE = 1;

    /**
     * 构造函数
     * @param binder 渠道信息服务的 Binder 接口
     */
    public ChannelInfoServiceProxy(IBinder binder) {
        // The descriptor must match the remote interface name exactly, since the remote side
        // checks it before handling a call.
        super(binder, DESCRIPTOR);
    }

    /**
     * 获取渠道信息
     * @return 远程服务返回的渠道信息字符串
     * @throws Exception 如果调用失败
     */
    public String getChannelInfo() throws Exception {
        // 创建 Parcel 并执行远程调用
        Parcel result = this.transact(TRANSACTION_CODE, newParcel());
        // 读取渠道信息字符串
        String channelInfo = result.readString();
        // 回收 Parcel
        result.recycle();
        // The string is read before the reply Parcel is recycled, because a recycled Parcel must
        // not be read. A null string from the service is returned as is.
        return channelInfo;
    }
}
