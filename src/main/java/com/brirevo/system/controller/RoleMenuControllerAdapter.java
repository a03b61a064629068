/*
 * Gives RoleMenu and IRoleMenuService to CrudAdapter. The page route reads its search from the
 * parameter roleMenu, with the first letter lower-cased.
 */
package com.brirevo.system.controller;

import com.db.modules.system.entity.RoleMenu;
import com.db.modules.system.service.IRoleMenuService;

/**
 * 角色菜单: list, page, add, update and delete under /system/role-menu/.
 */
public final class RoleMenuControllerAdapter extends CrudAdapter<RoleMenu> {

    public RoleMenuControllerAdapter() {
        super("/system/role-menu", RoleMenu.class, IRoleMenuService.class);
    }
}
