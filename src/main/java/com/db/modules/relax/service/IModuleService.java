/*
 * Adds a parent lookup to the base module service, resolved through the module cache.
 */
package com.db.modules.relax.service;

import com.db.base.service.IBaseService;
import com.db.modules.relax.entity.Module;

public interface IModuleService extends IBaseService<Module> {

    /** the module's parent; null for a top-level or unknown module */
    Module getParent(Long moduleId);
}
