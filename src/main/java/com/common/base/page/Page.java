/*
 * An immutable page whose page count is worked out once in the constructor from total and size.
 */
package com.common.base.page;

import java.util.List;

/**
 * IPage 的普通实现，总页数由总数和每页条数算出。
 */
public class Page<T> implements IPage<T> {
    private final List<T> records;
    private final long total;
    private final long size;
    private final long current;
    private final long pages;

    public Page(long current, long size, long total, List<T> records) {
        this.current = current;
        this.size = size;
        this.total = total;
        this.records = records;
        // Ceiling division: total 25 with size 10 gives (25 + 9) / 10 = 3, total 0 gives 0, and a
        // size of 0 or less gives 0 instead of dividing by zero.
        this.pages = size > 0 ? (total + size - 1) / size : 0;
    }

    @Override
    public List<T> getRecords() {
        return records;
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public long getCurrent() {
        return current;
    }

    @Override
    public long getPages() {
        return pages;
    }
}
