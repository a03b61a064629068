/*
 * Registers the system config routes on one SystemConfigController, and each route lambda calls
 * the controller captured once in the constructor.
 */
package com.brirevo.system.controller;

import com.yanzhenjie.andserver.util.TypeWrapper;

import java.util.Map;

/**
 * GET /system/config/list, POST /system/config/update with the JSON body {"key","value"}.
 */
public final class SystemConfigControllerAdapter extends SystemAdapter<SystemConfigController> {

    public SystemConfigControllerAdapter() {
        super(new SystemConfigController());
        SystemConfigController host = getHost();
        route("/system/config/list", "GET", (request, converter) -> host.list());
        // A missing or empty body makes SystemHandler.body throw BodyMissingException, so update
        // never runs with a null map.
        route("/system/config/update", "POST", (request, converter) -> host.update(SystemHandler.body(request, converter,
                new TypeWrapper<Map<String, String>>() {}.getType())));
    }
}
