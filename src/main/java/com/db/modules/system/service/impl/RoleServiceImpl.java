package com.db.modules.system.service.impl;

import com.common.component.annotation.Service;
import com.db.base.service.impl.BaseServiceImpl;
import com.db.modules.system.entity.Role;
import com.db.modules.system.service.IRoleService;

@Service
public class RoleServiceImpl extends BaseServiceImpl<Role> implements IRoleService {
    public RoleServiceImpl() {
        super(Role.class);
    }
}
