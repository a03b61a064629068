package com.db.modules.system.service.impl;

import com.common.component.annotation.Service;
import com.db.base.service.impl.BaseServiceImpl;
import com.db.modules.system.entity.User;
import com.db.modules.system.service.IUserService;

@Service
public class UserServiceImpl extends BaseServiceImpl<User> implements IUserService {
    public UserServiceImpl() {
        super(User.class);
    }
}
