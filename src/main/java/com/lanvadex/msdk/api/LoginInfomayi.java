/*
 * The static fields hold the single live session that ZsPlatform reads for its user-info request
 * and changeAccount clears; instances collect one login request's parameters into a map under
 * fixed keys.
 */
package com.lanvadex.msdk.api;

import java.util.HashMap;

/**
 * 当前登录会话（静态字段），以及一次登录请求的参数
 */
public class LoginInfomayi {
    public static String zhognshangAccount = "";
    public static String zhognshangUid = "";
    public static String zhognshangToken = "";

    /**
     * Returned directly, so callers share and can change this map; putting the same key twice
     * keeps only the last value.
     */
    private final HashMap<String, Object> params = new HashMap<String, Object>();

    public void putUserName(String userName) { params.put("username", userName); }
    public void putpwWord(String pwWord) { params.put("password", pwWord); }
    public void putthisIp(String ip) { params.put("ip", ip); }
    public void putgameId(String gameId) { params.put("gameid", gameId); }
    public void putplamId(String plamId) { params.put("platform", plamId); }
    public void putchannel(String channel) { params.put("channel", channel); }
    public void putareaId(String areaId) { params.put("area", areaId); }
    public void putPdata(String pdata) { params.put("pdata", pdata); }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
