/*
 * Gives AuthClient and IAuthClientService to CrudAdapter. The page route reads its search from the
 * parameter authClient.
 */
package com.brirevo.system.controller;

import com.db.modules.system.entity.AuthClient;
import com.db.modules.system.service.IAuthClientService;

/**
 * 客户端: list, page, add, update and delete under /system/auth-client/.
 */
public final class AuthClientControllerAdapter extends CrudAdapter<AuthClient> {

    public AuthClientControllerAdapter() {
        super("/system/auth-client", AuthClient.class, IAuthClientService.class);
    }
}
