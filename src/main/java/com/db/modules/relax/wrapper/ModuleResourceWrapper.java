/*
 * Converts bindings into ModuleResourceVO by copying the binding's fields and then adding names,
 * url and category from the resource and module caches.
 */
package com.db.modules.relax.wrapper;

import com.common.component.ServiceUtil;
import com.common.utils.BeanUtils;
import com.db.base.wrapper.BaseEntityWrapper;
import com.db.modules.relax.entity.Module;
import com.db.modules.relax.entity.ModuleResource;
import com.db.modules.relax.entity.Resource;
import com.db.modules.relax.service.IModuleService;
import com.db.modules.relax.service.IResourceService;
import com.db.modules.relax.vo.ModuleResourceVO;

public class ModuleResourceWrapper extends BaseEntityWrapper<ModuleResource, ModuleResourceVO> {

    /**
     * Both services are fetched when the wrapper is constructed, so the service registry must be
     * ready before build() is called.
     */
    private final IResourceService resourceService = ServiceUtil.getService(IResourceService.class);
    private final IModuleService moduleService = ServiceUtil.getService(IModuleService.class);

    public static ModuleResourceWrapper build() {
        return new ModuleResourceWrapper();
    }

    /**
     * The binding plus its resource's name, url and category and its module's name.
     */
    @Override
    public ModuleResourceVO entityVO(ModuleResource entity) {
        ModuleResourceVO vo = BeanUtils.copy(entity, ModuleResourceVO.class);
        Resource resource = resourceService.getCacheById(entity.getResourceId());
        // When the resource is not found, the binding keeps its resource fields null instead of
        // failing.
        if (resource != null) {
            vo.setResourceName(resource.getName());
            vo.setUrl(resource.getUrl());
            vo.setCategory(resource.getCategory());
        }
        // This lookup is independent of the resource one, so either name can be present without
        // the other.
        Module module = moduleService.getCacheById(entity.getModuleId());
        if (module != null) {
            vo.setModuleName(module.getName());
        }
        return vo;
    }
}
