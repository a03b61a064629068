package com.db.modules.system.service;

import com.db.base.service.IBaseService;
import com.db.modules.system.entity.RoleMenu;

public interface IRoleMenuService extends IBaseService<RoleMenu> {
}
