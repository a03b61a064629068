/*
 * Exposes only the base service operations for resources.
 */
package com.db.modules.relax.service;

import com.db.base.service.IBaseService;
import com.db.modules.relax.entity.Resource;

public interface IResourceService extends IBaseService<Resource> {
}
