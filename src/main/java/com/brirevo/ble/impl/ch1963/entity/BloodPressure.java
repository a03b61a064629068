/*
 * One blood-pressure reading from a band reply, built by ResolveUtil.getList from the 0x60 layout
 * with the band's own record time.
 */
package com.brirevo.ble.impl.ch1963.entity;

import com.brirevo.ble.cache.VitalCacheUtil;
import com.brirevo.ble.impl.ch1963.entity.base.IBaseUpdateService;
import com.common.consts.VitalEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 血压记录 (0x60)
 */
public class BloodPressure implements IBaseUpdateService {

    private final Date time;
    private final int high;
    private final int low;

    public BloodPressure(Date time, int high, int low) {
        this.time = time;
        this.high = high;
        this.low = low;
    }

    @Override
    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(time);
    }

    @Override
    public void updateToCache() {
        // High and low become two cache entries and two database rows, under BP_HIGH and BP_LOW.
        // Both share the record's time and the model ch1963.
        VitalCacheUtil.updateCache(VitalEnum.BP_HIGH.getType(), high, "ch1963", time);
        VitalCacheUtil.updateCache(VitalEnum.BP_LOW.getType(), low, "ch1963", time);
    }
}
