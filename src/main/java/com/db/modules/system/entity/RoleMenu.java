package com.db.modules.system.entity;

import com.db.base.entity.BaseEntity;

/**
 * 角色菜单
 */
public class RoleMenu extends BaseEntity {
    private Long roleId;
    private Long menuId;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public Long getMenuId() {
        return menuId;
    }

    public void setMenuId(Long menuId) {
        this.menuId = menuId;
    }
}
