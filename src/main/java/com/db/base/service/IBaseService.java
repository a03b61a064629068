/*
 * CRUD contract for one BaseEntity subclass, implemented by BaseServiceImpl. It covers reads,
 * cached reads, equality searches, paging, insert or update, physical deletes and logical deletes
 * through is_deleted.
 */
package com.db.base.service;

import com.common.base.page.IPage;
import com.common.base.page.Query;
import com.db.base.entity.BaseEntity;

import java.util.List;

public interface IBaseService<T extends BaseEntity> {

    /** rows not logically deleted */
    List<T> getAll();

    /**
     * Includes rows whose is_deleted is 1.
     */
    List<T> getAllIncludeRemoved();

    /**
     * In BaseServiceImpl this gives null when no row has the id, and logically deleted rows are
     * still returned.
     */
    T getById(long id);

    /** null for a null id or no row; the cache is dropped by any write */
    T getCacheById(Long id);

    /**
     * A null or empty array gives an empty list; there is no is_deleted filter.
     */
    List<T> getList(long[] ids);

    /** rows equal on the search's non-null fields (logically deleted ones only when searched for) */
    List<T> getList(T search);

    /** search may be null; a null query is the first page of 10 */
    IPage<T> page(T search, Query query);

    /** insert when the id is null, else update the non-null fields; true when a row changed */
    boolean saveOrUpdate(T entity);

    /** the new id, also set on the entity */
    Long insert(T entity);

    /** comma-separated ids, rows removed */
    void delete(String ids);

    /** rows equal on the search's non-null fields removed */
    void delete(T search);

    /** is_deleted set to 1 */
    void deleteLogic(String ids);
}
