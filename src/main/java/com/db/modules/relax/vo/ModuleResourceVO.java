/*
 * Extends the binding entity with display fields that ModuleResourceWrapper fills from the
 * resource and module caches. Each field stays null when the matching resource or module is not
 * found.
 */
package com.db.modules.relax.vo;

import com.db.modules.relax.entity.ModuleResource;

/**
 * The binding plus the resource's name, url and category and the module's name
 */
public class ModuleResourceVO extends ModuleResource {

    private String resourceName;

    /**
     * Copied from the resource as stored, in its encoded form.
     */
    private String url;

    private String category;

    /**
     * Set only when the module lookup succeeds.
     */
    private String moduleName;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
