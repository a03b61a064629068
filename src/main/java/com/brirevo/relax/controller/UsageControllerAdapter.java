/*
 * Builds the routing table for the usage endpoints. One UsageController is created, and six
 * mappings are each paired with the handler that unpacks the request and calls the matching
 * controller method. Each mapping is a path given with and without a trailing slash, plus a single
 * HTTP method. The map is filled completely in the constructor, and the framework then reads it
 * through getMappingMap and reads the controller through getHost. The reads (my-list, list, page)
 * answer to GET, and the writes (add, remove, delete) answer to POST.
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

public final class UsageControllerAdapter extends MappingAdapter {

    /**
     * One controller is passed to every handler, so all six routes call methods on the same object
     * and share whatever state it holds.
     */
    private UsageController mHost;
    /**
     * A LinkedHashMap keeps the mappings in the order they are put below, and nothing is added to
     * it after construction.
     */
    private Map<Mapping, RequestHandler> mMappingMap;

    public UsageControllerAdapter() {
        mHost = new UsageController();
        mMappingMap = new LinkedHashMap<Mapping, RequestHandler>();
        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Registering both the slash-terminated and the bare form lets /relax/usage/my-list
            // and /relax/usage/my-list/ reach the same handler.
            path.addRule("/relax/usage/my-list/");
            path.addRule("/relax/usage/my-list");
            mapping.setPath(path);
            Method method = new Method();
            // Only GET matches this mapping, so a POST to the same path is not routed to this
            // handler.
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            // The string pair pairs param with usage,query, the two request parameters the my-list
            // handler reads; every other type array is set empty.
            addition.setStringType(new java.lang.String[] {"param","usage,query"});
            addition.setBooleanType(new boolean[] {});
            addition.setIntType(new int[] {});
            addition.setLongType(new long[] {});
            addition.setShortType(new short[] {});
            addition.setFloatType(new float[] {});
            addition.setDoubleType(new double[] {});
            addition.setByteType(new byte[] {});
            addition.setCharType(new char[] {});
            mMappingMap.put(mapping, new UsageControllerMyListHandler(mHost, mapping, addition, null));
        }
        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            path.addRule("/relax/usage/list/");
            path.addRule("/relax/usage/list");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            // This Addition has no types set, and the list handler reads no request parameters.
            mMappingMap.put(mapping, new UsageControllerListHandler(mHost, mapping, addition, null));
        }
        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            path.addRule("/relax/usage/page/");
            path.addRule("/relax/usage/page");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            addition.setStringType(new java.lang.String[] {"param","usage,query"});
            addition.setBooleanType(new boolean[] {});
            addition.setIntType(new int[] {});
            addition.setLongType(new long[] {});
            addition.setShortType(new short[] {});
            addition.setFloatType(new float[] {});
            addition.setDoubleType(new double[] {});
            addition.setByteType(new byte[] {});
            addition.setCharType(new char[] {});
            mMappingMap.put(mapping, new UsageControllerPageHandler(mHost, mapping, addition, null));
        }
        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            path.addRule("/relax/usage/add");
            path.addRule("/relax/usage/add/");
            mapping.setPath(path);
            Method method = new Method();
            // Writes accept only POST, and the add handler reads its Usage from the request body
            // that a POST carries.
            method.addRule("POST");
            mapping.setMethod(method);
            Addition addition = new Addition();
            mMappingMap.put(mapping, new UsageControllerAddHandler(mHost, mapping, addition, null));
        }
        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            path.addRule("/relax/usage/remove");
            path.addRule("/relax/usage/remove/");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("POST");
            mapping.setMethod(method);
            Addition addition = new Addition();
            mMappingMap.put(mapping, new UsageControllerRemoveHandler(mHost, mapping, addition, null));
        }
        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            path.addRule("/relax/usage/delete/");
            path.addRule("/relax/usage/delete");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("POST");
            mapping.setMethod(method);
            Addition addition = new Addition();
            mMappingMap.put(mapping, new UsageControllerDeleteHandler(mHost, mapping, addition, null));
        }
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        // The same map instance built in the constructor is returned on every call.
        return mMappingMap;
    }

    @Override
    protected UsageController getHost() {
        return mHost;
    }
}
