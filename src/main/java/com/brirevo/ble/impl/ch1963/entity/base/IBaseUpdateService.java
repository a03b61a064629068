/*
 * Shared contract and command table for band records. Each constant is both a request command byte
 * and the code of its reply. getSendByte builds the request frame, and getClass picks the class
 * that ResolveUtil.getList builds for a reply.
 */
package com.brirevo.ble.impl.ch1963.entity.base;

import com.brirevo.ble.impl.ch1963.BleSDK;
import com.brirevo.ble.impl.ch1963.entity.BloodPressure;
import com.brirevo.ble.impl.ch1963.entity.HeartRate;

/**
 * 手环上的一条记录
 */
public interface IBaseUpdateService {

    byte VERSION = 0x27;
    byte ACTIVITY = 0x09;
    byte HEART_RECORD = 0x68;
    byte PRESSURE_RECORD = 0x60;

    /**
     * 记录时间 "yyyy-MM-dd HH:mm:ss"
     */
    String getDate();

    /**
     * 把数值放进 VitalCacheUtil
     */
    void updateToCache();

    /**
     * 指令 cmd 的 16 字节数据；记录指令第 1–6 字节为 lastTime 的 BCD 时间，
     * 只要这之后的记录，lastTime 为空时全为 0，要全部记录。其它指令为 null。
     */
    static byte[] getSendByte(byte cmd, String lastTime) {
        // For example, VERSION gives a frame of 0x27, fourteen zero bytes and checksum 0x27.
        switch (cmd) {
            case VERSION:
            case ACTIVITY:
                return BleSDK.frame(cmd);
            case HEART_RECORD:
            case PRESSURE_RECORD:
                // lastTime must be "yyyy-MM-dd HH:mm:ss". substring(2) drops the century, and
                // removing non-digits leaves the 12 digits that bcd packs into bytes 1–6.
                if (lastTime == null || lastTime.isEmpty()) {
                    return BleSDK.frame(cmd);
                }
                // "2024-05-01 10:05:00" -> "240501100500"
                return BleSDK.frame(cmd, BleSDK.bcd(lastTime.substring(2).replaceAll("\\D", "")));
            default:
                return null;
        }
    }

    /**
     * 记录回复对应的记录类，其它为 null
     */
    static Class<? extends IBaseUpdateService> getClass(byte code) {
        // The pressure class makes getList read 8-byte records, and the heart class makes it read
        // 7-byte records.
        if (code == HEART_RECORD) {
            return HeartRate.class;
        } else if (code == PRESSURE_RECORD) {
            return BloodPressure.class;
        }
        return null;
    }
}
