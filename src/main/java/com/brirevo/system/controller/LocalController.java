/*
 * Hands a code from an HTTP request to the UI through the Handler that AppConfig holds. The call
 * returns once the message is queued, not after the code is checked. With no handler set, it fails
 * with 授权界面未打开.
 */
package com.brirevo.system.controller;

import android.os.Handler;

import com.common.base.api.Result;
import com.common.config.AppConfig;
import com.brirevo.web.core.RootController;

/**
 * The authorization code typed on a PC (the address AppInfo.getSnUrl() shows): handed to the
 * current screen as message 1, which puts it into the code dialog and checks it.
 */
public class LocalController extends RootController {

    public Result<Object> sn(String sn) {
        Handler handler = AppConfig.getInstance().getHandler();
        if (handler == null) {
            return Result.fail("授权界面未打开");
        }
        handler.obtainMessage(1, sn).sendToTarget();
        return Result.status(true);
    }
}
