/*
 * Thin layer over one IBaseService. Each action makes one service call and wraps the result in
 * Result.
 */
package com.brirevo.system.controller;

import com.common.base.api.Result;
import com.common.base.page.IPage;
import com.common.base.page.Query;
import com.db.base.entity.BaseEntity;
import com.db.base.service.IBaseService;
import com.brirevo.web.core.RootController;

import java.util.List;

/**
 * list, page, add, update and delete over one table, shared by the plain system adapters.
 */
public class CrudController<T extends BaseEntity> extends RootController {

    private final IBaseService<T> service;

    public CrudController(IBaseService<T> service) {
        this.service = service;
    }

    public Result<List<T>> list() {
        return Result.data(service.getAll());
    }

    public Result<IPage<T>> page(T search, Query query) {
        return Result.data(service.page(search, query));
    }

    /**
     * add and update both call saveOrUpdate, so the two differ only by route.
     */
    public Result<Object> add(T entity) {
        return Result.data(service.saveOrUpdate(entity));
    }

    public Result<Object> update(T entity) {
        return Result.data(service.saveOrUpdate(entity));
    }

    public Result<Object> delete(String ids) {
        service.delete(ids);
        // The status is true whenever service.delete returns without throwing.
        return Result.status(true);
    }
}
