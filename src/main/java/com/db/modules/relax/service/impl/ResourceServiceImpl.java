/*
 * Ties the base service to the Resource entity through the class passed to the super constructor,
 * with no queries of its own.
 */
package com.db.modules.relax.service.impl;

import com.common.component.annotation.Service;
import com.db.base.service.impl.BaseServiceImpl;
import com.db.modules.relax.entity.Resource;
import com.db.modules.relax.service.IResourceService;

@Service
public class ResourceServiceImpl extends BaseServiceImpl<Resource> implements IResourceService {

    public ResourceServiceImpl() {
        super(Resource.class);
    }
}
