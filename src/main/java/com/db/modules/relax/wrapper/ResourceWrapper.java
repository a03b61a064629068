/*
 * Converts resources to ResourceVO by a plain field copy with no lookups. listVO and pageVO come
 * from the base class.
 */
package com.db.modules.relax.wrapper;

import com.common.utils.BeanUtils;
import com.db.base.wrapper.BaseEntityWrapper;
import com.db.modules.relax.entity.Resource;
import com.db.modules.relax.vo.ResourceVO;

public class ResourceWrapper extends BaseEntityWrapper<Resource, ResourceVO> {

    public static ResourceWrapper build() {
        return new ResourceWrapper();
    }

    @Override
    public ResourceVO entityVO(Resource entity) {
        return BeanUtils.copy(entity, ResourceVO.class);
    }
}
