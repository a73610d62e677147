package com.lanvadex.msdk.api;

/**
 * 礼包信息
 */
public class GiftInfomayi {
}
