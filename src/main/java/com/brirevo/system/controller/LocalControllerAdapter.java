/*
 * Routes sn to LocalController, reading the code as the text parameter sn. skipLogin lets it
 * through without a token.
 */
package com.brirevo.system.controller;

/**
 * GET /system/local/sn?sn=CODE (no login needed).
 */
public final class LocalControllerAdapter extends SystemAdapter<LocalController> {

    public LocalControllerAdapter() {
        super(new LocalController());
        LocalController host = getHost();
        route("/system/local/sn", "GET", (request, converter) -> host.sn(SystemHandler.text(request, "sn")), "skipLogin");
    }
}
