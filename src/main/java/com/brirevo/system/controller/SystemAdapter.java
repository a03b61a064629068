/*
 * Lets each system controller be served by AndServer. Subclass constructors call route, and each
 * call adds a Mapping and a SystemHandler to the map that getMappingMap returns. Every handler
 * shares the one controller given to the constructor, which getHost also returns.
 */
package com.brirevo.system.controller;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the system adapters: one controller instance, and each route a SystemHandler over one
 * call of it.
 */
public abstract class SystemAdapter<C> extends MappingAdapter {

    private final C mHost;
    /**
     * A LinkedHashMap keeps the routes in the order they were registered.
     */
    private final Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<>();

    protected SystemAdapter(C host) {
        mHost = host;
    }

    /**
     * Registers the bare and the trailing-slash path for one method; stringType, when given, is
     * the route's Addition strings ("skipLogin", or "param" and the names to fill).
     */
    protected void route(String path, String method, SystemHandler.Call call, String... stringType) {
        Mapping mapping = new Mapping();
        Path paths = new Path();
        paths.addRule(path);
        // Both forms reach the same handler, e.g. /system/dept/list and /system/dept/list/.
        paths.addRule(path + "/");
        mapping.setPath(paths);
        Method methods = new Method();
        methods.addRule(method);
        mapping.setMethod(methods);
        Addition addition = new Addition();
        // With no strings given, the Addition stays empty.
        if (stringType.length > 0) {
            addition.setStringType(stringType);
        }
        mMappingMap.put(mapping, new SystemHandler(mHost, mapping, addition, call));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected C getHost() {
        return mHost;
    }
}
