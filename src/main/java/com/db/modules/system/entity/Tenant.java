package com.db.modules.system.entity;

import com.db.base.entity.BaseEntity;

/**
 * 租户
 */
public class Tenant extends BaseEntity {
    private String tenantId;
    private String name;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
