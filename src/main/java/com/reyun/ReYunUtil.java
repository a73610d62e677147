/*
 * Exposes the ReYun Tracking SDK through static methods that act only when the isOpenReYun
 * property equals "1". The constructor must run first: it stores the context and loads the
 * properties that every static method reads. init starts a background thread that builds
 * InitParameters from ryAppkey and rychannelId, reads a device identifier, omits it when empty or
 * starting with five zeros, then initializes Tracking. The other methods forward exit, login,
 * order, registration, payment and ad events.
 */
package com.reyun;

import android.content.Context;

import com.lanvadex.means.OutilInfo;
import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.sdk.ZsAplication;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReYunUtil {
	
	private static Context context;
	/**
	 * Shared by all static methods; stays null until an instance is constructed.
	 */
	private static Properties prop;
	/**
	 * Kept between calls, so a payName matching no known code reuses the previous call's value.
	 */
	private static String payType="";
	/**
	 * Written by the init thread and read only within it.
	 */
	private static String oaid;
	
	public ReYunUtil(Context context) {
		ReYunUtil.context=context;
		prop =OutilTool.readPropertites(context,OutilString.CONFIG_FILE);
	}
	
	public static void init() {
		new Thread(new Runnable() {
			
			@Override
			public void run() { 
				OutilInfo info=new OutilInfo();
				// A missing property defaults to "0", which disables all ReYun reporting.
				if (prop.getProperty("isOpenReYun", "0").equals("1")) {
					String ryAppkey=prop.getProperty("ryAppkey", "");//热云appkey
					String rychannelId=prop.getProperty("rychannelId", "");	//渠道id
					
					// Empty keys are only printed; initialization still proceeds with them.
					if (ryAppkey.isEmpty()) {
						System.out.println("热云appkey为空");
					}
					if (rychannelId.isEmpty()) {
						System.out.println("热云channelId为空");
					}
					
					InitParameters initParameters = new InitParameters();
					initParameters.appKey = ryAppkey;
					// 渠道标识
					initParameters.channelId = rychannelId;
					// While no identifier has been read yet, the thread waits 6000 ms before
					// querying one.
					if (oaid==""||oaid==null) {
						try {
							Thread.sleep(6000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Overwrites the static field, which the branches below read back.
					oaid=info.getImei(context);//尝试获取OAID
					if (oaid==null) {
						//不上传oaid字段
						initParameters.oaid=null;
						System.out.println("获取oaid--"+ReYunUtil.oaid);
					}else {
						// Matches any string starting with five zeros: "00000abc" is omitted,
						// "0001abc" is sent.
						Pattern p = Pattern.compile("^00000.*");
						Matcher m = p.matcher(ReYunUtil.oaid);
						boolean zeroPrefixed=m.matches();
						
						if (ReYunUtil.oaid.equals("")||zeroPrefixed) {
							//不上传oaid字段
							initParameters.oaid=null;
							System.out.println("成功匹配");
						}else {
							//上传oaid
							initParameters.oaid = ReYunUtil.oaid;
						}
					}
					
					System.out.println("热云初始化-----oaid="+initParameters.oaid);
					//热云初始化 
					Tracking.initWithKeyAndChannelId(ZsAplication.getInstance(), initParameters);
				}
			}
		}).start();
	}
	
	/**
	 * 热云退出事件
	 */
	public static void exit() {
		if (prop.getProperty("isOpenReYun", "0").equals("1")) {
			//热云退出事件
			Tracking.exitSdk();
			System.out.println("热云退出事件打点");
		}
	}
	
	/**
	 * 热云登录打点
	 */
	public static void setLoginSuccessBusiness(String userid) {
		if (prop.getProperty("isOpenReYun", "0").equals("1")) {
			// 用户账号系统的ID
			//设置登录账号ID   即设置玩家账号关联
			Tracking.setLoginSuccessBusiness(userid);
			System.out.println("热云登录成功打点");
		}

	}
	
	/**
	 * 热云订单号上报打点
	 */
	public static void setOrder(HashMap<String, Object> map) {
		if (prop.getProperty("isOpenReYun", "0").equals("1")) {
			// 订单ID
			Tracking.setOrder(map.get("gameOrder").toString(),"CNY",Float.parseFloat(map.get("money").toString()));//人民币	RMB
			System.out.println("热云订单号上报打点");
		}
		
	}
	
	/**
	 * 热云注册事件打点
	 */
	public static void setRigster() {
		if (prop.getProperty("isOpenReYun", "0").equals("1")) {
			// 注册账号id (一般用deviceID)
			Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
			System.out.println("热云注册事件打点");
		}
		
	}
	/**
	 * 热云充值上报打点
	 */
	public static void setPayment(HashMap<String, String> map) {
		if (prop.getProperty("isOpenReYun", "0").equals("1")) {
			// 支付方式  12、8、21支付宝   11、weixin、20微信
			if (map.get("payName").equals("12") || map.get("payName").equals("8") || map.get("payName").equals("21")) {
				payType="alipay";
			}else if (map.get("payName").equals("11") || map.get("payName").equals("weixin") || map.get("payName").equals("20")) {
				payType="wechat"; 
			}
			
			//付费类型 CNY
			Tracking.setPayment(map.get("gameOrder"),payType,"CNY",Float.parseFloat(map.get("money")));
			System.out.println("热云充值上报打点");
		}
		
	}
	/**
	 * 热云展示广告事件打点
	 */
	public static void setAdShow(String adName,String adId,String adPosition) {
		if (prop.getProperty("isOpenReYun", "0").equals("1")) {
			// Arguments are passed through unchanged; no validation is done here.
			Tracking.setAdShow(adName,adId,adPosition);
			System.out.println("热云展示广告打点");
		}
	}
	
	/**
	 * 热云广告点击事件打点
	 */
	public static void setAdClick(String adName,String adId) {
		if (prop.getProperty("isOpenReYun", "0").equals("1")) {
			Tracking.setAdClick(adName,adId);
			System.out.println("热云广告点击事件打点");
		}
	}
}
