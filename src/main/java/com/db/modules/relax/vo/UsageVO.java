/*
 * Extends Usage with two display names. UsageWrapper fills them from the module and resource
 * caches after copying the usage's fields.
 */
package com.db.modules.relax.vo;

import com.db.modules.relax.entity.Usage;

/**
 * Usage plus the module's and the resource's names
 */
public class UsageVO extends Usage {

    private String moduleName;

    private String resourceName;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }
}
