/*
 * Gives a binding a JSON view with its ids held as strings. The constructor leaves name null until
 * setName is called.
 */
package com.db.modules.relax.vo;

import com.db.modules.relax.entity.ModuleResource;

/**
 * A binding as JSON: resource and module ids as strings, and the resource's name
 */
public class MRIdJson {

    private String resourceId;

    private String moduleId;

    private String name;

    /**
     * Takes only resourceId and moduleId from the binding and drops its sort.
     */
    public MRIdJson(ModuleResource moduleResource) {
        // A null id is stored as the text "null".
        this.resourceId = String.valueOf(moduleResource.getResourceId());
        this.moduleId = String.valueOf(moduleResource.getModuleId());
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
