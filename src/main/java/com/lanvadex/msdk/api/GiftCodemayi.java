/*
 * Wraps one CodeInfo for a claimed gift code; info is null until set.
 */
package com.lanvadex.msdk.api;

/**
 * 领取到的礼品码
 */
public class GiftCodemayi {
    private CodeInfo info;

    public CodeInfo getInfo() { return info; }
    public void setInfo(CodeInfo info) { this.info = info; }
}
