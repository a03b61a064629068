/*
 * Serves module and resource data for the index page. It calls services looked up through
 * ServiceUtil when the controller is constructed, converts entities into view objects with the
 * module wrappers and packs them into Result. getIndexModules and getIndexPageModules build the
 * same output; only the former is marked deprecated.
 */
package com.brirevo.relax.controller;

import com.common.base.api.Result;
import com.common.component.ServiceUtil;
import com.db.modules.relax.entity.ModuleResource;
import com.db.modules.relax.service.IModuleResourceService;
import com.db.modules.relax.service.IModuleService;
import com.db.modules.relax.util.IndexPageUtil;
import com.db.modules.relax.vo.ModuleResourceVO;
import com.db.modules.relax.vo.ModuleVO;
import com.db.modules.relax.wrapper.ModuleResourceWrapper;
import com.db.modules.relax.wrapper.ModuleWrapper;
import com.brirevo.web.core.RootController;

import java.util.List;

public class PageController extends RootController {

    /**
     * Services are obtained once per controller instance, when its fields are initialised, and are
     * not looked up again per call.
     */
    private final IModuleService moduleService = ServiceUtil.getService(IModuleService.class);

    private final IModuleResourceService moduleResourceService = ServiceUtil.getService(IModuleResourceService.class);

    private final IndexPageUtil indexPageUtil = ServiceUtil.getService(IndexPageUtil.class);

    @Deprecated
    public Result<List<ModuleVO>> getIndexModules() {
        // Builds the same list as getIndexPageModules below, through a fresh ModuleWrapper.
        return Result.data(ModuleWrapper.build().getIndexPage());
    }

    public Result<List<ModuleVO>> getIndexPageModules() {
        return Result.data(ModuleWrapper.build().getIndexPage());
    }

    @Deprecated
    public Result<List<ModuleResourceVO>> getResourceList(Long moduleId) {
        // Fetches the resources for moduleId, then converts all of them to view objects in a
        // single listVO call.
        List<ModuleResource> list = moduleResourceService.getListByModuleId(moduleId);
        ModuleResourceWrapper wrapper = ModuleResourceWrapper.build();
        return Result.data(wrapper.listVO(list));
    }

    public Result<ModuleVO> getModuleInfo(Long moduleId) {
        // The module is read through the service's cache by id, and entityVO converts whatever
        // that lookup returns.
        com.db.modules.relax.entity.Module entity = moduleService.getCacheById(moduleId);
        return Result.data(ModuleWrapper.build().entityVO(entity));
    }

}
