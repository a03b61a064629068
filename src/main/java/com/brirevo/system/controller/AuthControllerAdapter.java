/*
 * Wires AuthController's login and logout to routes. The login body is parsed into a User by
 * SystemHandler.body, and only login carries skipLogin.
 */
package com.brirevo.system.controller;

import com.db.modules.system.entity.User;

/**
 * POST /system/auth/login with {"account","password"} (no login needed), GET /system/auth/logout.
 */
public final class AuthControllerAdapter extends SystemAdapter<AuthController> {

    public AuthControllerAdapter() {
        super(new AuthController());
        AuthController host = getHost();
        route("/system/auth/login", "POST", (request, converter) -> host.login(SystemHandler.body(request, converter, User.class)), "skipLogin");
        route("/system/auth/logout", "GET", (request, converter) -> host.logout());
    }
}
