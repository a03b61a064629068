/*
 * Converts usage rows to UsageVO by copying their fields and resolving module and resource names
 * through the services' caches.
 */
package com.db.modules.relax.wrapper;

import com.common.component.ServiceUtil;
import com.common.utils.BeanUtils;
import com.common.utils.Func;
import com.db.base.wrapper.BaseEntityWrapper;
import com.db.modules.relax.entity.Module;
import com.db.modules.relax.entity.Resource;
import com.db.modules.relax.entity.Usage;
import com.db.modules.relax.service.IModuleService;
import com.db.modules.relax.service.IResourceService;
import com.db.modules.relax.vo.UsageVO;

public class UsageWrapper extends BaseEntityWrapper<Usage, UsageVO> {

    /**
     * Both services are fetched at construction, so the build() call in UsageServiceImpl fetches
     * them again for each query.
     */
    private final IResourceService resourceService = ServiceUtil.getService(IResourceService.class);
    private final IModuleService moduleService = ServiceUtil.getService(IModuleService.class);

    public static UsageWrapper build() {
        return new UsageWrapper();
    }

    /**
     * The usage plus its module's and resource's names.
     */
    @Override
    public UsageVO entityVO(Usage entity) {
        UsageVO vo = BeanUtils.copy(entity, UsageVO.class);
        // The name comes from moduleId's module. pmId and mrId are copied but not resolved.
        vo.setModuleName(Func.safeGet(moduleService.getCacheById(entity.getModuleId()), Module::getName));
        vo.setResourceName(Func.safeGet(resourceService.getCacheById(entity.getResourceId()), Resource::getName));
        return vo;
    }
}
