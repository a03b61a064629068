/*
 * Carries the request data for binding resources to a module. The module id and resource id list
 * are marked NONULL, and the append flag is optional.
 */
package com.brirevo.relax.query;

import com.common.consts.Valid;
import com.db.annotation.ValidRule;

import java.util.List;

public class BindQuery {

    @ValidRule(name = "moduleId", rule = Valid.Rule.NONULL)
    String moduleId;

    @ValidRule(name = "resourceIds", rule = Valid.Rule.NONULL)
    List<Long> resourceIds;

    Boolean append;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public List<Long> getResourceIds() {
        return resourceIds;
    }

    public void setResourceIds(List<Long> resourceIds) {
        this.resourceIds = resourceIds;
    }

    /**
     * An unset (null) append flag counts as false, so the result is only true when the flag was
     * explicitly set to true.
     */
    public boolean isAppend() {
        return Boolean.TRUE.equals(append);
    }

    public void setAppend(Boolean append) {
        this.append = append;
    }
}
