/*
 * Maps the export route onto one DbController. It has no Addition strings, so unlike the skipLogin
 * routes it needs a login.
 */
package com.brirevo.system.controller;

/**
 * GET /system/db/export.
 */
public final class DbControllerAdapter extends SystemAdapter<DbController> {

    public DbControllerAdapter() {
        super(new DbController());
        DbController host = getHost();
        route("/system/db/export", "GET", (request, converter) -> host.export());
    }
}
