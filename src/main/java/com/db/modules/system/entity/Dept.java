package com.db.modules.system.entity;

import com.db.base.entity.BaseEntity;

/**
 * 部门
 */
public class Dept extends BaseEntity {
    private String name;
    private Long parentId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
