package com.db.modules.system.service.impl;

import com.common.component.annotation.Service;
import com.db.base.service.impl.BaseServiceImpl;
import com.db.modules.system.entity.Tenant;
import com.db.modules.system.service.ITenantService;

@Service
public class TenantServiceImpl extends BaseServiceImpl<Tenant> implements ITenantService {
    public TenantServiceImpl() {
        super(Tenant.class);
    }
}
