/*
 * Pairs a client identifier with its secret, kept as plain string fields. Nothing here checks or
 * encodes either value.
 */
package com.db.modules.system.entity;

import com.db.base.entity.BaseEntity;

/**
 * 客户端
 */
public class AuthClient extends BaseEntity {
    private String clientId;
    private String clientSecret;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
