/*
 * Resolves a module's parent with two cached reads: first the module, then its parentId.
 */
package com.db.modules.relax.service.impl;

import com.common.component.annotation.Service;
import com.db.base.service.impl.BaseServiceImpl;
import com.db.modules.relax.entity.Module;
import com.db.modules.relax.service.IModuleService;

@Service
public class ModuleServiceImpl extends BaseServiceImpl<Module> implements IModuleService {

    public ModuleServiceImpl() {
        super(Module.class);
    }

    @Override
    public Module getParent(Long moduleId) {
        Module module = getCacheById(moduleId);
        // An unknown module returns null without the second lookup.
        return module == null ? null : getCacheById(module.getParentId());
    }
}
