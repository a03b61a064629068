package com.db.modules.system.service;

import com.db.base.service.IBaseService;
import com.db.modules.system.entity.User;

public interface IUserService extends IBaseService<User> {
}
