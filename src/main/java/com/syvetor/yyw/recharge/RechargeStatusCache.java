/*
 * Stores the current and previous charging start times as one JSON string in MMKV. The same
 * storageKey serves as both the MMKV instance id and the entry key. save and load both return
 * early for a null context, and apart from that check neither method uses the context.
 */
package com.syvetor.yyw.recharge;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.utils.MmkvHolder;
import com.syvetor.vipgift.StringDecoder;

/**
 * 充电状态数据缓存
 */
public class RechargeStatusCache {

    public static final String storageKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 当前充电的开始时间
     */
    @JSONField(name = "chargingTime")
    public long chargingTime;
    /**
     * 上一次充电的开始时间
     */
    @JSONField(name = "lastChargingTime")
    public long lastChargingTime;

    static boolean save(Context context, RechargeStatusCache cache) {
        if (context == null) {
            return false;
        }
        MmkvHolder mmkvHolder = MmkvHolder.getInstance();
        return mmkvHolder.getMmkv(storageKey).encode(storageKey, JSON.toJSONString(cache));
    }

    public static RechargeStatusCache load(Context context) {
        if (context == null) {
            return null;
        }
        MmkvHolder mmkvHolder = MmkvHolder.getInstance();
        String json = mmkvHolder.getMmkv(storageKey).getString(storageKey, null);
        RechargeStatusCache cache = JSON.parseObject(json, RechargeStatusCache.class);
        // If parsing yields null, for example when nothing is stored, load returns a new cache
        // with both times zero. Callers therefore get null only for a null context.
        if (cache == null) {
            cache = new RechargeStatusCache();
        }
        return cache;
    }
}
