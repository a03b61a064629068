/*
 * Holds a node of the module tree. IndexPageUtil links nodes by parentId and orders siblings by
 * sort, then id.
 */
package com.db.modules.relax.entity;

import com.db.base.entity.BaseEntity;

/**
 * 模块
 */
public class Module extends BaseEntity {

    private String name;

    /** 上级模块 */
    private Long parentId;

    /**
     * A null sort places the module after its numbered siblings in IndexPageUtil.
     */
    private Integer sort;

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

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
