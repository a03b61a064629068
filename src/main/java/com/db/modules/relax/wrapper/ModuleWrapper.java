/*
 * Hands tree building to IndexPageUtil, which is fetched from the service registry on every call.
 * A single module becomes a ModuleVO with its whole subtree.
 */
package com.db.modules.relax.wrapper;

import com.common.component.ServiceUtil;
import com.db.base.wrapper.BaseEntityWrapper;
import com.db.modules.relax.entity.Module;
import com.db.modules.relax.util.IndexPageUtil;
import com.db.modules.relax.vo.ModuleVO;

import java.util.List;

public class ModuleWrapper extends BaseEntityWrapper<Module, ModuleVO> {

    public static ModuleWrapper build() {
        return new ModuleWrapper();
    }

    /**
     * The module with its child modules; null for no module.
     */
    @Override
    public ModuleVO entityVO(Module entity) {
        // Each call reloads all modules through IndexPageUtil.toVO, so listVO over n modules reads
        // the module list n times.
        return entity == null ? null : ServiceUtil.getService(IndexPageUtil.class).toVO(entity);
    }

    /**
     * The index page's modules: the top-level ones in sort order, each with its children.
     */
    public List<ModuleVO> getIndexPage() {
        return ServiceUtil.getService(IndexPageUtil.class).getIndexPage();
    }
}
