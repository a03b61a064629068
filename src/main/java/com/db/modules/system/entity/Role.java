package com.db.modules.system.entity;

import com.db.base.entity.BaseEntity;

/**
 * 角色
 */
public class Role extends BaseEntity {
    private String name;
    private String alias;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
