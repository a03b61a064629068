package com.db.modules.system.service;

import com.db.base.service.IBaseService;
import com.db.modules.system.entity.Dept;

public interface IDeptService extends IBaseService<Dept> {
}
