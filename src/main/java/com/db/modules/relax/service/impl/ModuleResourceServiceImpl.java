/*
 * Manages a module's resource bindings on top of the base service. batchBind either appends the
 * missing resources after the highest sort or clears the module and binds the list again starting
 * from sort 1.
 */
package com.db.modules.relax.service.impl;

import com.common.component.annotation.Service;
import com.db.base.service.impl.BaseServiceImpl;
import com.db.modules.relax.entity.ModuleResource;
import com.db.modules.relax.entity.Resource;
import com.db.modules.relax.service.IModuleResourceService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

@Service
public class ModuleResourceServiceImpl extends BaseServiceImpl<ModuleResource> implements IModuleResourceService {

    /**
     * This filter is shared by the module's queries. clearBind uses it alone, without the
     * not-deleted condition.
     */
    private static final String OF_MODULE = "\"module_id\" = ?";

    public ModuleResourceServiceImpl() {
        super(ModuleResource.class);
    }

    @Override
    public List<ModuleResource> getListByModuleId(Long moduleId) {
        return list(OF_MODULE + " AND " + NOT_DELETED, new String[]{String.valueOf(moduleId)}, "\"sort\", \"id\"");
    }

    @Override
    public List<String> getResourceKeyListByModuleId(long moduleId) {
        // String.valueOf on a null resource id gives the text "null", not null.
        return getListByModuleId(moduleId).stream().map(a -> String.valueOf(a.getResourceId())).collect(Collectors.toList());
    }

    @Override
    public void batchBind(long moduleId, List<Resource> resources, boolean append) {
        // Append mode reads the current bindings so it can skip them and number after them.
        // Replace mode starts from an empty list, so every distinct resource is inserted.
        List<ModuleResource> bound = append ? getListByModuleId(moduleId) : new ArrayList<>();
        if (!append) {
            clearBind(moduleId);
        }
        Set<Long> boundIds = bound.stream().map(ModuleResource::getResourceId).collect(Collectors.toCollection(HashSet::new));
        // Example: existing sorts 2, 5 and null give 5, so new bindings get 6, 7 and onward. With
        // no sorted bindings the result is 0, so numbering starts at 1.
        int sort = bound.stream().map(ModuleResource::getSort).filter(Objects::nonNull).max(Integer::compare).orElse(0);
        for (Resource resource : resources) {
            // Set.add returns false for an id that is already bound or already seen in this batch,
            // which skips duplicates.
            if (boundIds.add(resource.getId())) {
                ModuleResource mr = new ModuleResource();
                mr.setModuleId(moduleId);
                mr.setResourceId(resource.getId());
                mr.setSort(++sort);
                insert(mr);
            }
        }
    }

    @Override
    public void clearBind(Long moduleId) {
        remove(OF_MODULE, new String[]{String.valueOf(moduleId)});
    }
}
