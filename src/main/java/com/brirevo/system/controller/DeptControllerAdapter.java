/*
 * Gives Dept and IDeptService to CrudAdapter. The page route reads its search from the parameter
 * dept.
 */
package com.brirevo.system.controller;

import com.db.modules.system.entity.Dept;
import com.db.modules.system.service.IDeptService;

/**
 * 部门: list, page, add, update and delete under /system/dept/.
 */
public final class DeptControllerAdapter extends CrudAdapter<Dept> {

    public DeptControllerAdapter() {
        super("/system/dept", Dept.class, IDeptService.class);
    }
}
