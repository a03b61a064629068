/*
 * Callers extend this to hear when a band connects or disconnects; tag names the connection that
 * reports.
 */
package com.brirevo.ble.factory;

/**
 * 连接状态回调，在主线程调用。
 */
public abstract class BleBaseDataBack {

    public static final int STATUS_CONNECTED = 16;
    public static final int STATUS_DISCONNECTED = 32;

    /**
     * @param status 16 已连接，32 已断开
     */
    public abstract void onDeviceStatusChanged(String tag, int status);
}
