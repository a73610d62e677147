/*
 * Holds the asset config name, the key text that encryptByPublic uses, and eight agreement URLs.
 * init reads server_url, builds the URLs from it, and returns it for RequestManager.
 */
package com.lanvadex.means;

import android.content.Context;

/**
 * SDK 常量与接口地址；服务器地址来自 assets 中的配置 server_url
 */
public class OutilString {
    public static final String CONFIG_FILE = "miya_sdk_config.properties";
    /** 密码加密公钥（X.509，Base64），私钥只在服务器 */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHk0FmjikNCQeJm6Y5O69q9iPW2bN/KLTZAg9h70Y/fVcYCFvuu6kgtyCoTkUt4UHBiaa32tr68E0eEiLgtrg13H5S/nkRdJq7pJeoK9IazV6Imz49uB+4a8cgwGOLftpgVAbb7eA6Mlzu44WJ2MFRLeczDxx0IwTUO86ky8Z60wIDAQAB";

    /**
     * Null until init runs; RequestManager's constructor calls init.
     */
    public static String ApiGetRegisterAgreementUrl_12;
    public static String ApiGetRegisterAgreementUrl_3;
    public static String ApiGetRegisterAgreementUrl_4;
    public static String ApiGetRegisterAgreementUrl_5;
    public static String ApiGetRegisterPrivateAgreementUrl_12;
    public static String ApiGetRegisterPrivateAgreementUrl_3;
    public static String ApiGetRegisterPrivateAgreementUrl_4;
    public static String ApiGetRegisterPrivateAgreementUrl_5;

    /** 读取配置中的服务器地址，返回它并设置协议页面地址 */
    public static String init(Context context) {
        // A missing file or key falls back to the empty default, leaving each URL as its bare
        // path, such as agreement/user/3.
        String server = OutilTool.readPropertites(context, CONFIG_FILE).getProperty("server_url", "");
        // Uses plain concatenation, so server_url needs a trailing slash: a base ending in sdk/
        // gives sdk/agreement/user/12.
        ApiGetRegisterAgreementUrl_12 = server + "agreement/user/12";
        ApiGetRegisterAgreementUrl_3 = server + "agreement/user/3";
        ApiGetRegisterAgreementUrl_4 = server + "agreement/user/4";
        ApiGetRegisterAgreementUrl_5 = server + "agreement/user/5";
        ApiGetRegisterPrivateAgreementUrl_12 = server + "agreement/private/12";
        ApiGetRegisterPrivateAgreementUrl_3 = server + "agreement/private/3";
        ApiGetRegisterPrivateAgreementUrl_4 = server + "agreement/private/4";
        ApiGetRegisterPrivateAgreementUrl_5 = server + "agreement/private/5";
        return server;
    }
}
