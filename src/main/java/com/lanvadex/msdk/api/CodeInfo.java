/*
 * Value holder for a gift code and its use count, fixed at construction; only the code can be read
 * back.
 */
package com.lanvadex.msdk.api;

/**
 * 礼品码与使用次数
 */
public class CodeInfo {
    private String code;
    private int used_time;

    public CodeInfo(String code, int used_time) {
        this.code = code;
        this.used_time = used_time;
    }

    public String getCode() { return code; }
}
