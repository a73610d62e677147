/*
 * Wraps the com.bytedance.applog SDK for analytics reporting. The constructor stores the context
 * and the loaded config properties in static fields, and each static method then acts only when
 * isOpenTT is "1". The constructor must run before init, onResume, onPause or the event methods,
 * because they all read the static prop. init sets up AppLog, onResume and onPause forward
 * lifecycle changes, and the two event methods report purchases and registrations through
 * GameReportHelper.
 */
package com.ralvotix;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.BaseZHwanCore;

import java.util.HashMap;
import java.util.Properties;

public class TouTiaoUtil{
    private  static Context context;
    private  static Properties prop;
    private  static String payType = "";
    private  static String ttAPPID = "";
    private  static String ttAPPNAME = "";
    /**
     * Creating an instance overwrites the shared static context and properties for every later
     * static call.
     */
    public TouTiaoUtil(Context context){
            TouTiaoUtil.context = context;
            TouTiaoUtil.prop = OutilTool.readPropertites(context, OutilString.CONFIG_FILE);
    }

    public static void init(){
        // Only the exact string "1" turns reporting on; a missing isOpenTT key counts as off here
        // and in every method below.
        if(prop.getProperty("isOpenTT", "0").equals("1")){
            ttAPPID = prop.getProperty("ttAPPID");
            ttAPPNAME = prop.getProperty("ttAPPNAME");
            // A missing or empty appid or appname is logged and shown in a toast, but
            // initialization still goes ahead with those values.
            if(ttAPPID == null || ttAPPID.isEmpty() || ttAPPNAME == null || ttAPPNAME.isEmpty()){
                BaseZHwanCore.sendLog("头条：appid或者appname 没有配置参数 ");
                Toast.makeText (context, "请在zsmultil配置头条参数", Toast.LENGTH_SHORT).show();
            }
            InitConfig config = new InitConfig(ttAPPID, ttAPPNAME);
            config.setUriConfig(0);
            config.setEnablePlay(true);
            // 开启 ABTestConfig 获取
            config.setAbEnable(true);
            // 自动启动
            config.setAutoStart(true);
            AppLog.init(context, config);
        }
    }
    public static void onResume(){
        if(prop.getProperty("isOpenTT", "0").equals("1")){
            AppLog.onResume(context);
            System.out.println("头条--onResume");
        }
    }
    public static void onPause(){
        if(prop.getProperty("isOpenTT", "0").equals("1")){
            AppLog.onPause(context);
            System.out.println("头条--onPause");
        }
    }

    public static void onEventPurchase(HashMap<String, Object> map,boolean isSuccess) {
        //------------------头条上传支付信息--------------------
        if(prop.getProperty("isOpenTT", "0").equals("1")){
            // payName is compared with equals on the stored object, so it must be a String such as
            // "12". Codes 12, 8 and 21 map to alipay; 11, weixin and 20 map to wechat. Any other
            // value leaves payType as the previous call set it, or empty on the first call.
            if(map.get("payName").equals("12") || map.get("payName").equals("8") || map.get("payName").equals("21")){
                payType = "alipay";
            } else if (map.get("payName").equals("11") || map.get("payName").equals("weixin") || map.get("payName").equals("20")) {
                payType = "wechat";
            }
            // goodsNum and money are read through toString and parsed as whole numbers, so a value
            // like "6.00" throws NumberFormatException. The currency is fixed as ¥.
            GameReportHelper.onEventPurchase(
            map.get("gooddescribe").toString(),
            map.get("goodName").toString(),
            map.get("goodsId").toString(),
            Integer.parseInt(map.get("goodsNum").toString()),
            payType,
            "¥",
            isSuccess,
            Integer.parseInt(map.get("money").toString()));
        }

    }

    public static void onEventRegister() {
        //------------------头条上传注册信息--------------------
        if(prop.getProperty("isOpenTT", "0").equals("1")){
            // Registration is always reported with method wechat and success true; the method
            // takes no arguments to vary either.
            GameReportHelper.onEventRegister("wechat", true);
        }

    }

}
