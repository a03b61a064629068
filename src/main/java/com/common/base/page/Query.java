/*
 * Paging input that defaults to page 1 with 10 rows when the request leaves a field out; the
 * setters accept null.
 */
package com.common.base.page;

/**
 * 分页参数：current 从 1 开始，size 每页条数。
 */
public class Query {
    private Integer current = 1;
    private Integer size = 10;

    public Integer getCurrent() {
        return current;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
