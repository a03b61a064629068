package com.db.modules.system.service;

import com.db.base.service.IBaseService;
import com.db.modules.system.entity.Role;

public interface IRoleService extends IBaseService<Role> {
}
