/*
 * Registers four GET routes for page data, all served by one shared PageController. Each path is
 * listed both with and without a trailing slash. The constructor builds one Mapping per route from
 * a path rule set and a method rule, wraps the shared host in a route-specific handler, and stores
 * the pair in an insertion-ordered map. The MappingAdapter base class then calls getMappingMap to
 * match requests and getHost to reach the controller.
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

public final class PageControllerAdapter extends MappingAdapter {
    /**
     * Created together with the adapter and handed to every handler below, so all four routes call
     * methods on this same controller object.
     */
    private PageController mHost = new PageController();
    /**
     * LinkedHashMap keeps the order in which the routes are put below, so iterating over the map
     * visits them in registration order.
     */
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<>();
    public PageControllerAdapter() {
        Mapping mapping = new Mapping();
        Path path = new Path();
        // Both spellings are added so that "/relax/page/relax/modules" and
        // "/relax/page/relax/modules/" reach the same handler; the other three routes repeat this
        // pattern.
        path.addRule("/relax/page/relax/modules");
        path.addRule("/relax/page/relax/modules/");
        mapping.setPath(path);
        Method method = new Method();
        method.addRule("GET");
        mapping.setMethod(method);
        Addition addition = new Addition();
        // The fourth constructor argument, the CrossOrigin setting, is passed as null here and for
        // every other route in this adapter.
        RequestHandler handler = new PageControllerGetIndexModulesHandler(mHost, mapping, addition, null);
        mMappingMap.put(mapping, handler);
        Mapping mapping1 = new Mapping();
        Path path1 = new Path();
        path1.addRule("/relax/page/modules");
        path1.addRule("/relax/page/modules/");
        mapping1.setPath(path1);
        Method method1 = new Method();
        method1.addRule("GET");
        mapping1.setMethod(method1);
        Addition addition1 = new Addition();
        RequestHandler handler1 = new PageControllerGetIndexPageModulesHandler(mHost, mapping1, addition1, null);
        mMappingMap.put(mapping1, handler1);
        Mapping mapping2 = new Mapping();
        Path path2 = new Path();
        path2.addRule("/relax/page/resource-list/");
        path2.addRule("/relax/page/resource-list");
        mapping2.setPath(path2);
        Method method2 = new Method();
        method2.addRule("GET");
        mapping2.setMethod(method2);
        Addition addition2 = new Addition();
        RequestHandler handler2 = new PageControllerGetResourceListHandler(mHost, mapping2, addition2, null);
        mMappingMap.put(mapping2, handler2);
        Mapping mapping3 = new Mapping();
        Path path3 = new Path();
        path3.addRule("/relax/page/getModuleInfo");
        path3.addRule("/relax/page/getModuleInfo/");
        mapping3.setPath(path3);
        Method method3 = new Method();
        method3.addRule("GET");
        mapping3.setMethod(method3);
        Addition addition3 = new Addition();
        RequestHandler handler3 = new PageControllerGetModuleInfoHandler(mHost, mapping3, addition3, null);
        mMappingMap.put(mapping3, handler3);
    }
    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        // Returns the field itself rather than a copy, so the base class sees exactly the four
        // entries built in the constructor.
        return mMappingMap;
    }
    @Override
    protected PageController getHost() {
        return mHost;
    }
}
