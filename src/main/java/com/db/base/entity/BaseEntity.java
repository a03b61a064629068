/*
 * Base fields that BaseServiceImpl reads and writes on every table. They are private and reached
 * by reflection, so fields added in subclasses become columns the same way.
 */
package com.db.base.entity;

import java.util.Date;

/**
 * Columns every table shares. Subclasses map to the table named after the class (camelCase to
 * snake_case), each field to its column.
 */
public class BaseEntity {

    /**
     * Null until insert sets the generated row id; saveOrUpdate inserts while it is null.
     */
    private Long id;

    private Long createUser;

    private Date createTime;

    private Date updateTime;

    /**
     * 0 for live rows and 1 after deleteLogic; insert sets 0 when it is null.
     */
    private Integer isDeleted;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Long createUser) {
        this.createUser = createUser;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }
}
