/*
 * Builds the 16-byte command frames for the ch1963 band. frame lays out the command, the data and
 * the checksum, and bcd packs decimal digits. The public builders combine the two with fixed
 * command bytes, and each call returns a new array.
 */
package com.brirevo.ble.impl.ch1963;

import com.brirevo.ble.impl.ch1963.entity.AutoMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 手环指令。每条指令 16 字节：第 0 字节是指令，第 1–14 字节是数据，
 * 第 15 字节是第 0–14 字节之和的低字节。时间是 BCD 的 yy MM dd HH mm ss。
 */
public class BleSDK {

    private static final byte SET_TIME = 0x01;
    private static final byte SET_AUTOMATIC = 0x2A;
    private static final byte SET_ANCS = 0x2B;

    /**
     * 组一条指令，data 从第 1 字节放起
     */
    public static byte[] frame(byte cmd, byte... data) {
        byte[] frame = new byte[16];
        frame[0] = cmd;
        // Data may fill bytes 1–14 only. A 15th byte is overwritten by the checksum, and more
        // bytes make arraycopy throw.
        System.arraycopy(data, 0, frame, 1, data.length);
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            sum += frame[i] & 0xFF;
        }
        // Only the low 8 bits of the sum are kept. For example, setAutomatic(true, 5,
        // AutoHeartRate) sums 0x2A+1+1+5 = 0x31.
        frame[15] = (byte) sum;
        return frame;
    }

    /**
     * 每两位十进制数字一个 BCD 字节，如 "240501" 为 0x24 0x05 0x01
     */
    public static byte[] bcd(String digits) {
        // With an odd digit count the last digit is dropped. For example, "10050" gives 0x10 0x05.
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (((digits.charAt(2 * i) - '0') << 4) | (digits.charAt(2 * i + 1) - '0'));
        }
        return bytes;
    }

    /**
     * 同步手环时间为当前时间
     */
    public static byte[] setDeviceTime() {
        return frame(SET_TIME, bcd(new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH).format(new Date())));
    }

    /**
     * 自动测量：数据为 模式、开关、间隔(分钟)
     */
    public static byte[] setAutomatic(boolean enable, int interval, AutoMode mode) {
        // interval is sent as one byte, so only values 0–255 arrive unchanged.
        return frame(SET_AUTOMATIC, (byte) mode.getCode(), (byte) (enable ? 1 : 0), (byte) interval);
    }

    /**
     * 关闭消息提醒
     */
    public static byte[] disableAncs() {
        return frame(SET_ANCS, (byte) 0);
    }
}
