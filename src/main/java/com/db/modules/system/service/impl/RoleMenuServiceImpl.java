package com.db.modules.system.service.impl;

import com.common.component.annotation.Service;
import com.db.base.service.impl.BaseServiceImpl;
import com.db.modules.system.entity.RoleMenu;
import com.db.modules.system.service.IRoleMenuService;

@Service
public class RoleMenuServiceImpl extends BaseServiceImpl<RoleMenu> implements IRoleMenuService {
    public RoleMenuServiceImpl() {
        super(RoleMenu.class);
    }
}
