/*
 * Registers the single vital-sign route. One VitalSignController is built, and GET requests to
 * /relax/vital/list, with or without a trailing slash, are mapped to a
 * VitalSignControllerListHandler bound to that controller. The framework reads the map through
 * getMappingMap and the controller through getHost.
 */
package com.brirevo.relax.controller;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VitalSignControllerAdapter extends MappingAdapter {

    private VitalSignController mHost;
    private Map<Mapping, RequestHandler> mMappingMap;

    public VitalSignControllerAdapter() {
        mHost = new VitalSignController();
        mMappingMap = new LinkedHashMap<Mapping, RequestHandler>();
        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both path forms are added so that a trailing slash doesn't change which handler is
            // reached.
            path.addRule("/relax/vital/list/");
            path.addRule("/relax/vital/list");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            // This Addition has nothing set, but the handler still receives a non-null object.
            Addition addition = new Addition();
            mMappingMap.put(mapping, new VitalSignControllerListHandler(mHost, mapping, addition, null));
        }
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected VitalSignController getHost() {
        return mHost;
    }
}
