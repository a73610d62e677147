/*
 * One locally saved account as TgSPUtils stores it; loginTime holds epoch milliseconds as a
 * decimal string, which TgSPUtils parses to sort newest first.
 */
package com.lanvadex.msdk.api;

/**
 * 本机保存的账号
 */
public class UserInfomayi {
    private String uname;
    private String upwd;
    private String loginTime;
    private boolean istemp;

    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getUpwd() { return upwd; }
    public void setUpwd(String upwd) { this.upwd = upwd; }
    public String getLoginTime() { return loginTime; }
    public void setLoginTime(String loginTime) { this.loginTime = loginTime; }
    public boolean isIstemp() { return istemp; }
    public void setIstemp(boolean istemp) { this.istemp = istemp; }
}
