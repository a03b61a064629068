/*
 * Measurement items for BleSDK.setAutomatic, each sent as its code byte.
 */
package com.brirevo.ble.impl.ch1963.entity;

/**
 * 自动测量的项目
 */
public enum AutoMode {
    AutoHeartRate(1);

    private final int code;

    AutoMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
