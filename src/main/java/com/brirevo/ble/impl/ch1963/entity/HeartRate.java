/*
 * One heart-rate reading from a band reply, built by ResolveUtil.getList. updateToCache stores it
 * under VitalEnum.HEART with model ch1963 and the band's own record time.
 */
package com.brirevo.ble.impl.ch1963.entity;

import com.brirevo.ble.cache.VitalCacheUtil;
import com.brirevo.ble.impl.ch1963.entity.base.IBaseUpdateService;
import com.common.consts.VitalEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 心率记录 (0x68)
 */
public class HeartRate implements IBaseUpdateService {

    private final Date time;
    private final int heartRate;

    public HeartRate(Date time, int heartRate) {
        this.time = time;
        this.heartRate = heartRate;
    }

    @Override
    public String getDate() {
        // The time is formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(time);
    }

    @Override
    public void updateToCache() {
        VitalCacheUtil.updateCache(VitalEnum.HEART.getType(), heartRate, "ch1963", time);
    }
}
