package com.lanvadex.msdk;

/**
 * SDK 核心基类
 */
public class BaseZHwanCore {

    /** SDK 日志 */
    public static void sendLog(String msg) {
        // Writes to standard output, with every message prefixed by "ZSwanCore: ".
        System.out.println("ZSwanCore: " + msg);
    }
}
