package com.db.modules.system.entity;

import com.db.base.entity.BaseEntity;

import java.util.Date;

/**
 * 登录记录
 */
public class LoginRecord extends BaseEntity {

    private Long userId;

    private String userName;

    private Date loginTime;

    private Date logoutTime;

    /** 1 when the login came from this device itself */
    private Integer local;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

    public Date getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(Date logoutTime) {
        this.logoutTime = logoutTime;
    }

    public Integer getLocal() {
        return local;
    }

    public void setLocal(Integer local) {
        this.local = local;
    }
}
