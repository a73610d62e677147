/*
 * Requests the device OAID from the MdidSdkHelper SDK and forwards it to an AppIdsUpdater supplied
 * at construction. getDeviceIds calls InitSdk with this object as the identifier listener and
 * prints a message for the return codes it recognizes. The OAID arrives through OnSupport, which
 * reads it from the IdSupplier and passes it to the callback.
 */
package com.reyun;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper implements IIdentifierListener
{
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback)
    {
        _listener = callback;
    }

    public interface AppIdsUpdater {
        /**
         * Receives the OAID string as returned by IdSupplier.getOAID.
         */
        void OnIdsAvalid(String oaid);
    }

    public void getDeviceIds(Context context){

        long start = System.currentTimeMillis();
        // The SDK's return code only reports how the request went; the OAID itself is delivered to
        // OnSupport.
        int errCode = CallFromReflect(context);

        long cost = System.currentTimeMillis()-start;

        // Only these five codes print a message; any other value, including success, is only
        // written to the debug log below.
        if (errCode == 1008612) {
            System.out.println("获取OAID不支持的设备");
        } else if (errCode == 1008613) {
            System.out.println("获取OAID加载配置文件出错");
        } else if (errCode == 1008611) {
            System.out.println("获取OAID不支持的设备厂商");
        } else if (errCode == 1008614) {
            System.out.println("获取OAID获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (errCode == 1008615) {
            System.out.println("获取OAID反射调用出错");
        }
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    private int CallFromReflect(Context context) {
        // Registers this object as the listener, so SDK results are routed to OnSupport.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        // With no supplier the callback is never invoked for this result.
        if (idSupplier==null)
        {
            return;
        }
        String oaid = idSupplier.getOAID();

        // A null callback given to the constructor means the OAID is read but discarded.
        if(_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }
    private int DirectCall(Context context) {
        return 0;
    }
}
