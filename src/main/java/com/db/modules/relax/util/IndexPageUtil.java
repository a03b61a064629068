/*
 * Builds module trees in memory from a single getAll read. children filters the full list by
 * parent id, sorts it with SORT and recurses through toVO, so every level comes from the same
 * snapshot.
 */
package com.db.modules.relax.util;

import com.common.component.ServiceUtil;
import com.common.utils.BeanUtils;
import com.db.modules.relax.entity.Module;
import com.db.modules.relax.service.IModuleService;
import com.db.modules.relax.vo.ModuleVO;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Builds the module tree of the index page from the modules not logically deleted.
 */
public class IndexPageUtil {

    /**
     * Orders by sort with nulls last, then by id. For example, sorts 2, null and 1 come out as 1,
     * 2, null.
     */
    private static final Comparator<Module> SORT = Comparator.comparing(Module::getSort, Comparator.nullsLast(Integer::compare))
            .thenComparing(Module::getId);

    /**
     * The top-level modules (no parent, or parent 0) in sort order, each with its children.
     */
    public List<ModuleVO> getIndexPage() {
        return children(all(), null);
    }

    /**
     * The module as a ModuleVO with its children.
     */
    public ModuleVO toVO(Module module) {
        // Reads every module once for this call and builds the subtree from that list.
        return toVO(module, all());
    }

    private List<Module> all() {
        return ServiceUtil.getService(IModuleService.class).getAll();
    }

    private ModuleVO toVO(Module module, List<Module> all) {
        ModuleVO vo = BeanUtils.copy(module, ModuleVO.class);
        vo.setChildren(children(all, module.getId()));
        return vo;
    }

    private List<ModuleVO> children(List<Module> all, Long parentId) {
        return all.stream()
                .filter(m -> parentId == null ? m.getParentId() == null || m.getParentId() == 0 : Objects.equals(parentId, m.getParentId()))
                .sorted(SORT)
                .map(m -> toVO(m, all))
                .collect(Collectors.toList());
    }
}
