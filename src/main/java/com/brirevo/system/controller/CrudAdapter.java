/*
 * Turns one entity class and its service interface into a CrudController and five routes under
 * base. The subclasses differ only in the three arguments they pass.
 */
package com.brirevo.system.controller;

import com.common.base.page.Query;
import com.common.component.ServiceUtil;
import com.db.base.entity.BaseEntity;
import com.db.base.service.IBaseService;

/**
 * Registers base/list and base/page (GET), base/add, base/update (POST, the entity as JSON body)
 * and base/delete (POST, parameter ids) over a CrudController. page takes the parameters query and
 * the entity's search named after the entity (user, roleMenu, ...), both filled from plain
 * parameters by ParamInterceptor.
 */
public class CrudAdapter<T extends BaseEntity> extends SystemAdapter<CrudController<T>> {

    public CrudAdapter(String base, Class<T> type, Class<? extends IBaseService<T>> service) {
        super(new CrudController<>(ServiceUtil.getService(service)));
        CrudController<T> host = getHost();
        String name = type.getSimpleName();
        // The search name is the simple name with its first letter lower-cased. For example,
        // RoleMenu gives roleMenu, so the page route's Addition holds "param" and
        // "roleMenu,query".
        String search = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        route(base + "/list", "GET", (request, converter) -> host.list());
        route(base + "/page", "GET", (request, converter) -> host.page(SystemHandler.param(request, converter, search, type, false),
                SystemHandler.param(request, converter, "query", Query.class, true)), "param", search + ",query");
        route(base + "/add", "POST", (request, converter) -> host.add(SystemHandler.body(request, converter, type)));
        route(base + "/update", "POST", (request, converter) -> host.update(SystemHandler.body(request, converter, type)));
        // ids is taken as one text parameter and passed on unparsed.
        route(base + "/delete", "POST", (request, converter) -> host.delete(SystemHandler.text(request, "ids")));
    }
}
