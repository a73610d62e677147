/*
 * Mutable bag of the game's SDK settings and per-login stats, passed to the login and float-window
 * dialogs. String fields start as empty strings rather than null and the two long times start at
 * zero, so getters return null only after a setter is given null.
 */
package com.lanvadex.msdk.api;

/**
 * SDK 初始化信息（游戏配置）与本次登录的统计数据
 */
public class InitBeanmayi {
    private String gameid = "";
    private String platform = "";
    private String channel = "";
    private String area = "";
    private String version = "";
    private String adid = "";
    /**
     * Read by ZSwanCore.threeLogin together with version to build the pdata string.
     */
    private String wifiIp = "";
    /**
     * Stored as longs, unlike logintime3 which is a string; nothing in this class fills them, so
     * they read 0 until their setters run.
     */
    private long logintime1;
    private long logintime2;
    private String logintime3 = "";
    private String loginmemory1 = "";
    private String loginmemory2 = "";
    private String status = "";
    private String oufo = "";

    public String getGameid() { return gameid; }
    public void setGameid(String gameid) { this.gameid = gameid; }
    /**
     * The lower-case accessor names are used as they stand by callers, such as getversion in
     * threeLogin.
     */
    public String getplatform() { return platform; }
    public void setplatform(String platform) { this.platform = platform; }
    public String getchannel() { return channel; }
    public void setchannel(String channel) { this.channel = channel; }
    public String getarea() { return area; }
    public void setarea(String area) { this.area = area; }
    public String getversion() { return version; }
    public void setversion(String version) { this.version = version; }
    public String getAdid() { return adid; }
    public void setAdid(String adid) { this.adid = adid; }
    public String getWifiIp() { return wifiIp; }
    public void setWifiIp(String wifiIp) { this.wifiIp = wifiIp; }
    public long getLogintime1() { return logintime1; }
    public void setLogintime1(long logintime1) { this.logintime1 = logintime1; }
    public long getLogintime2() { return logintime2; }
    public void setLogintime2(long logintime2) { this.logintime2 = logintime2; }
    public String getLogintime3() { return logintime3; }
    public void setLogintime3(String logintime3) { this.logintime3 = logintime3; }
    public String getLoginmemory1() { return loginmemory1; }
    public void setLoginmemory1(String loginmemory1) { this.loginmemory1 = loginmemory1; }
    public String getLoginmemory2() { return loginmemory2; }
    public void setLoginmemory2(String loginmemory2) { this.loginmemory2 = loginmemory2; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getOufo() { return oufo; }
    public void setOufo(String oufo) { this.oufo = oufo; }
}
