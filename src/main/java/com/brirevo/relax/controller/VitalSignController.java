package com.brirevo.relax.controller;

import com.common.base.api.Result;
import com.common.component.ServiceUtil;
import com.db.modules.body.service.IVitalSignService;
import com.db.modules.body.ui.VitalSignUI;
import com.brirevo.ble.cache.VitalCacheUtil;
import com.brirevo.web.core.RootController;

import java.util.List;

/**
 * Serves vital-sign lists from VitalCacheUtil's cache.
 */
public class VitalSignController extends RootController {

    private final IVitalSignService vitalSignService = ServiceUtil.getService(IVitalSignService.class);

    /**
     * Returns the cached vital signs, each with its last num values.
     */
    public Result<List<VitalSignUI>> list(Integer num) {
        // num is handed to the cache lookup unchecked, null included.
        return Result.data(VitalCacheUtil.getCacheMapList(num));

    }
}
