/*
 * Registers the user CRUD routes by handing CrudAdapter the base path, entity class and service
 * interface.
 */
package com.brirevo.system.controller;

import com.db.modules.system.entity.User;
import com.db.modules.system.service.IUserService;

/**
 * 用户: list, page, add, update and delete under /system/user/.
 */
public final class UserControllerAdapter extends CrudAdapter<User> {

    public UserControllerAdapter() {
        super("/system/user", User.class, IUserService.class);
    }
}
