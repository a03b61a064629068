/*
 * Gives Menu and IMenuService to CrudAdapter. The page route reads its search from the parameter
 * menu.
 */
package com.brirevo.system.controller;

import com.db.modules.system.entity.Menu;
import com.db.modules.system.service.IMenuService;

/**
 * 菜单: list, page, add, update and delete under /system/menu/.
 */
public final class MenuControllerAdapter extends CrudAdapter<Menu> {

    public MenuControllerAdapter() {
        super("/system/menu", Menu.class, IMenuService.class);
    }
}
