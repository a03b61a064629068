/*
 * Turns reply frames from the band into Java values. These are a version string, or lists of
 * HeartRate or BloodPressure records whose BCD times getTime parses.
 */
package com.brirevo.ble.impl.ch1963;

import android.util.Log;

import com.brirevo.ble.impl.ch1963.entity.BloodPressure;
import com.brirevo.ble.impl.ch1963.entity.HeartRate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 解析手环的回复
 */
public class ResolveUtil {

    private static final String TAG = "ResolveUtil";

    /**
     * 0x27 回复：第 1–3 字节为版本号，如 "1.2.3"
     */
    public static String getDeviceVersion(byte[] data) {
        // & 0xFF reads each byte as 0–255, so 0x80 prints as 128 rather than -128.
        String version = (data[1] & 0xFF) + "." + (data[2] & 0xFF) + "." + (data[3] & 0xFF);
        Log.i(TAG, "device version " + version);
        return version;
    }

    /**
     * 0x68 / 0x60 回复：第 1 字节为条数，之后每条 6 字节 BCD 时间加数值
     * (心率 1 字节；血压高压、低压各 1 字节)
     */
    public static <T> List<T> getList(byte[] data, Class<T> clazz) {
        boolean pressure = clazz == BloodPressure.class;
        int size = pressure ? 8 : 7;
        // The count comes from the reply, but the loop also stops when the next record would run
        // past the end of data. For example, a 16-byte pressure reply with count 2 yields one
        // record: p=2 fits, while p=10 would need 18 bytes.
        int count = data[1] & 0xFF;
        List<T> list = new ArrayList<>();
        for (int i = 0, p = 2; i < count && p + size <= data.length; i++, p += size) {
            Date time = getTime(data, p);
            // Any clazz other than BloodPressure is read as heart rate. clazz.cast then throws
            // unless clazz accepts a HeartRate.
            Object record = pressure
                    ? new BloodPressure(time, data[p + 6] & 0xFF, data[p + 7] & 0xFF)
                    : new HeartRate(time, data[p + 6] & 0xFF);
            list.add(clazz.cast(record));
        }
        return list;
    }

    /**
     * 从 offset 起 6 字节 BCD 的 yy MM dd HH mm ss
     */
    private static Date getTime(byte[] data, int offset) {
        StringBuilder digits = new StringBuilder();
        for (int i = offset; i < offset + 6; i++) {
            // The >> 4 followed by & 0x0F keeps the high nibble of a negative byte in 0–15. For
            // example, 0x24 appends "24".
            digits.append((data[i] >> 4) & 0x0F).append(data[i] & 0x0F);
        }
        try {
            return new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH).parse(digits.toString());
        } catch (ParseException e) {
            // A time that does not parse is rethrown unchecked, with the digit string as its
            // message.
            throw new IllegalArgumentException(digits.toString(), e);
        }
    }
}
