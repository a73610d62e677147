/*
 * Immutable entry of a gift list; create_time is stored but has no getter, so only name, id and
 * desc can be read.
 */
package com.lanvadex.msdk.api;

/**
 * 礼包列表中的一项
 */
public class GiftInfo {
    private int create_time;
    private String name;
    private int id;
    private String desc;

    public GiftInfo(int create_time, String name, int id, String desc) {
        this.create_time = create_time;
        this.name = name;
        this.id = id;
        this.desc = desc;
    }

    public String getName() { return name; }
    public int getId() { return id; }
    public String getDesc() { return desc; }
}
