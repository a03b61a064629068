package com.db.modules.system.entity;

import com.db.base.entity.BaseEntity;

/**
 * 用户 (admin 1 = 管理员)
 */
public class User extends BaseEntity {
    private String account;
    private String password;
    private String name;
    private Integer admin;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAdmin() {
        return admin;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }
}
