package com.db.modules.system.service;

import com.db.base.service.IBaseService;
import com.db.modules.system.entity.Tenant;

public interface ITenantService extends IBaseService<Tenant> {
}
