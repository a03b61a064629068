/*
 * Subclasses supply entityVO for one entity; listVO streams a list through it in order, and pageVO
 * builds a new Page around the converted records.
 */
package com.db.base.wrapper;

import com.common.base.page.IPage;
import com.common.base.page.Page;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Turns entities into view objects: one entity, a list, or a page with the same counts.
 */
public abstract class BaseEntityWrapper<E, V> {

    public abstract V entityVO(E entity);

    public List<V> listVO(List<E> list) {
        return list.stream().map(this::entityVO).collect(Collectors.toList());
    }

    public IPage<V> pageVO(IPage<E> pages) {
        return new Page<>(pages.getCurrent(), pages.getSize(), pages.getTotal(), listVO(pages.getRecords()));
    }
}
