/*
 * Declares the binding operations, which ModuleResourceServiceImpl builds on getListByModuleId:
 * key listing, batch binding and clearing.
 */
package com.db.modules.relax.service;

import com.db.base.service.IBaseService;
import com.db.modules.relax.entity.ModuleResource;
import com.db.modules.relax.entity.Resource;

import java.util.List;

public interface IModuleResourceService extends IBaseService<ModuleResource> {

    /** the module's bindings in sort order */
    List<ModuleResource> getListByModuleId(Long moduleId);

    /** the ids of the resources bound to the module, in sort order */
    List<String> getResourceKeyListByModuleId(long moduleId);

    /**
     * append keeps the module's bindings and adds the resources not yet bound; otherwise the
     * module's bindings are replaced by these.
     */
    void batchBind(long moduleId, List<Resource> resources, boolean append);

    /** the module's bindings removed */
    void clearBind(Long moduleId);
}
