/*
 * Registers the tenant CRUD routes by handing CrudAdapter the base path, entity class and service
 * interface.
 */
package com.brirevo.system.controller;

import com.db.modules.system.entity.Tenant;
import com.db.modules.system.service.ITenantService;

/**
 * 租户: list, page, add, update and delete under /system/tenant/.
 */
public final class TenantControllerAdapter extends CrudAdapter<Tenant> {

    public TenantControllerAdapter() {
        super("/system/tenant", Tenant.class, ITenantService.class);
    }
}
