/*
 * Extends the label/value view of a resource with its url and level, both copied at construction.
 */
package com.db.modules.relax.vo;

import com.db.modules.relax.entity.Resource;

/**
 * A resource as a label/value entry with its url and level
 */
public class ResourceDic extends ResourceKV {

    private String url;

    private String level;

    /**
     * The superclass fills label and value first, then the two extra fields are read from the same
     * resource.
     */
    public ResourceDic(Resource resource) {
        super(resource);
        this.url = resource.getUrl();
        this.level = resource.getLevel();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
