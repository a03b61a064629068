/*
 * Records one use of a resource inside a module, keeping the ids of the module, its parent module,
 * the binding and the resource. UsageServiceImpl lists these per user by creation time.
 */
package com.db.modules.relax.entity;

import com.db.base.entity.BaseEntity;

/**
 * 使用记录 (createUser, createTime: who used it and when)
 */
public class Usage extends BaseEntity {

    /**
     * UsageWrapper turns this into the module's name through the module cache.
     */
    private Long moduleId;

    /** parent module */
    private Long pmId;

    /** module–resource binding */
    private Long mrId;

    private Long resourceId;

    public Long getModuleId() {
        return moduleId;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public Long getPmId() {
        return pmId;
    }

    public void setPmId(Long pmId) {
        this.pmId = pmId;
    }

    public Long getMrId() {
        return mrId;
    }

    public void setMrId(Long mrId) {
        this.mrId = mrId;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }
}
