/*
 * Read-only contract for one page of records with its paging figures.
 */
package com.common.base.page;

import java.util.List;

/**
 * 一页数据
 */
public interface IPage<T> {
    List<T> getRecords();

    long getTotal();

    long getSize();

    long getCurrent();

    long getPages();
}
