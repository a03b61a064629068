/*
 * Registers the report routes with AndServer: three GET mappings, each accepting its path with and
 * without a trailing slash, bound to handlers that all share one ReportController. The
 * LinkedHashMap keeps the mappings in registration order, and the framework reaches them through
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

public final class ReportControllerAdapter extends MappingAdapter {

    private ReportController mHost;
    /**
     * Keyed by Mapping; each value is the handler that serves that mapping.
     */
    private Map<Mapping, RequestHandler> mMappingMap;

    public ReportControllerAdapter() {
        // One controller instance serves every report route, so any state it holds is shared
        // across requests.
        mHost = new ReportController();
        mMappingMap = new LinkedHashMap<>();

        Mapping mapping = new Mapping();
        Path path = new Path();
        path.addRule("/relax/report/getById");
        path.addRule("/relax/report/getById/");
        mapping.setPath(path);
        Method method = new Method();
        method.addRule("GET");
        mapping.setMethod(method);
        Addition addition = new Addition();
        // A null CrossOrigin is passed, so no cross-origin settings are given for this route.
        mMappingMap.put(mapping, new ReportControllerGetMyReportHandler(mHost, mapping, addition, null));

        mapping = new Mapping();
        path = new Path();
        path.addRule("/relax/report/list");
        path.addRule("/relax/report/list/");
        mapping.setPath(path);
        method = new Method();
        method.addRule("GET");
        mapping.setMethod(method);
        addition = new Addition();
        mMappingMap.put(mapping, new ReportControllerGetReportListHandler(mHost, mapping, addition, null));

        mapping = new Mapping();
        path = new Path();
        path.addRule("/relax/report/page");
        path.addRule("/relax/report/page/");
        mapping.setPath(path);
        method = new Method();
        method.addRule("GET");
        mapping.setMethod(method);
        addition = new Addition();
        // Only the page route names parameters: its string entry lists search and query, while
        // every other typed array is empty.
        addition.setStringType(new String[]{"param", "search,query"});        addition.setBooleanType(new boolean[]{});
        addition.setIntType(new int[]{});
        addition.setLongType(new long[]{});
        addition.setShortType(new short[]{});
        addition.setFloatType(new float[]{});
        addition.setDoubleType(new double[]{});
        addition.setByteType(new byte[]{});
        addition.setCharType(new char[]{});
        mMappingMap.put(mapping, new ReportControllerGetReportPageHandler(mHost, mapping, addition, null));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        // Returns the map built in the constructor itself, not a copy.
        return mMappingMap;
    }

    @Override
    protected ReportController getHost() {
        return mHost;
    }

}
