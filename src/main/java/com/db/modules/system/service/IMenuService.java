package com.db.modules.system.service;

import com.db.base.service.IBaseService;
import com.db.modules.system.entity.Menu;

public interface IMenuService extends IBaseService<Menu> {
}
