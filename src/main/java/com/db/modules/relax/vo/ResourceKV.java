/*
 * Turns a resource into a label/value pair for selection lists, with both values fixed at
 * construction.
 */
package com.db.modules.relax.vo;

import com.db.modules.relax.entity.Resource;

/**
 * A resource as a label/value entry: its name and its id
 */
public class ResourceKV {

    private String label;

    private String value;

    public ResourceKV(Resource resource) {
        this.label = resource.getName();
        // The id is stored as a string, and a null id becomes the text "null".
        this.value = String.valueOf(resource.getId());
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
