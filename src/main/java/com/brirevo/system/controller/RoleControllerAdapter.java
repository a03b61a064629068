/*
 * Gives Role and IRoleService to CrudAdapter. The page route reads its search from the parameter
 * role.
 */
package com.brirevo.system.controller;

import com.db.modules.system.entity.Role;
import com.db.modules.system.service.IRoleService;

/**
 * 角色: list, page, add, update and delete under /system/role/.
 */
public final class RoleControllerAdapter extends CrudAdapter<Role> {

    public RoleControllerAdapter() {
        super("/system/role", Role.class, IRoleService.class);
    }
}
