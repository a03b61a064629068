/*
 * Links one resource to one module at a position, read back ordered by sort, then id.
 */
package com.db.modules.relax.entity;

import com.db.base.entity.BaseEntity;

/**
 * 模块与资源的绑定
 */
public class ModuleResource extends BaseEntity {

    private Long moduleId;

    private Long resourceId;

    /**
     * batchBind numbers new bindings from the module's current highest sort plus one.
     */
    private Integer sort;

    public Long getModuleId() {
        return moduleId;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
