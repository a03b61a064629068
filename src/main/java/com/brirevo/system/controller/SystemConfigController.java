/*
 * Lists every SystemConfig entry and updates one entry per call, from a map holding "key" and
 * "value".
 */
package com.brirevo.system.controller;

import com.common.base.api.Result;
import com.common.config.SystemConfig;
import com.brirevo.web.core.RootController;

import java.util.Map;

/**
 * 系统设置 (table system_config).
 */
public class SystemConfigController extends RootController {

    public Result<Map<String, String>> list() {
        return Result.data(SystemConfig.getAll());
    }

    public Result<Object> update(Map<String, String> config) {
        // tenant_id is refused here. Any other key, null included, goes on to updateConfig.
        if ("tenant_id".equals(config.get("key"))) {
            return Result.fail("授权信息不能在这里修改");
        }
        SystemConfig.updateConfig(config.get("key"), config.get("value"));
        return Result.status(true);
    }
}
