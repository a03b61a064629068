/*
 * Contract each band model implements, with getInstance as the model lookup. Only "ch1963" is
 * matched, exactly and case-sensitively, and it returns ChangHongImpl.getInstance().
 */
package com.brirevo.ble.factory;

import android.content.Context;

import com.brirevo.ble.impl.ch1963.ChangHongImpl;

/**
 * 手环连接。getInstance 按型号给出连接，没有连接的型号给 null。
 */
public interface IBleFactory {

    static IBleFactory getInstance(String model) {
        if ("ch1963".equals(model)) {
            return ChangHongImpl.getInstance();
        }
        return null;
    }

    /**
     * 保存上下文和状态回调
     */
    void init(Context context, BleBaseDataBack dataBack);

    /**
     * 扫描名字含 getNameTag() 的手环并连接
     */
    void startScan();

    /**
     * 连接好后开始读数据
     */
    void startRead();

    String getModel();

    String getNameTag();
}
