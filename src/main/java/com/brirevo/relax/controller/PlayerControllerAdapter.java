/*
 * Registers four GET routes under /relax/player, each taking one {id} path segment and each listed
 * both with and without a trailing slash. They are bound to handlers that call player, pause,
 * resume and stop on one shared PlayerController. The MappingAdapter base class uses getMappingMap
 * to select a handler for each request and getHost to reach the controller. Building the adapter
 * also builds that controller.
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

public final class PlayerControllerAdapter extends MappingAdapter {
    /**
     * A single instance shared by all four handlers; its constructor looks up IResourceService, so
     * that lookup happens when this adapter is created.
     */
    private PlayerController mHost = new PlayerController();
    /**
     * Insertion order is kept, so the map lists the play, pause, resume and stop routes in the
     * order they are added below.
     */
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<>();
    public PlayerControllerAdapter() {
        Mapping mapping = new Mapping();
        Path path = new Path();
        // {id} is a path variable that the handler reads with getPathVariable; for example,
        // "/relax/player/id/7" yields "7" under the key "id".
        path.addRule("/relax/player/id/{id}/");
        path.addRule("/relax/player/id/{id}");
        mapping.setPath(path);
        Method method = new Method();
        method.addRule("GET");
        mapping.setMethod(method);
        Addition addition = new Addition();
        // This route's handler calls PlayerController.player, which parses the id as a Long and
        // plays the resource's decoded URL.
        RequestHandler handler = new PlayerControllerPlayerHandler(mHost, mapping, addition, null);
        mMappingMap.put(mapping, handler);
        Mapping mapping1 = new Mapping();
        Path path1 = new Path();
        path1.addRule("/relax/player/pause/{id}");
        path1.addRule("/relax/player/pause/{id}/");
        mapping1.setPath(path1);
        Method method1 = new Method();
        method1.addRule("GET");
        mapping1.setMethod(method1);
        Addition addition1 = new Addition();
        RequestHandler handler1 = new PlayerControllerPauseHandler(mHost, mapping1, addition1, null);
        mMappingMap.put(mapping1, handler1);
        Mapping mapping2 = new Mapping();
        Path path2 = new Path();
        path2.addRule("/relax/player/resume/{id}");
        path2.addRule("/relax/player/resume/{id}/");
        mapping2.setPath(path2);
        Method method2 = new Method();
        method2.addRule("GET");
        mapping2.setMethod(method2);
        Addition addition2 = new Addition();
        RequestHandler handler2 = new PlayerControllerResumeHandler(mHost, mapping2, addition2, null);
        mMappingMap.put(mapping2, handler2);
        Mapping mapping3 = new Mapping();
        Path path3 = new Path();
        path3.addRule("/relax/player/stop/{id}");
        path3.addRule("/relax/player/stop/{id}/");
        mapping3.setPath(path3);
        Method method3 = new Method();
        method3.addRule("GET");
        mapping3.setMethod(method3);
        Addition addition3 = new Addition();
        RequestHandler handler3 = new PlayerControllerStopHandler(mHost, mapping3, addition3, null);
        // No CrossOrigin setting is supplied for any of the four routes; each handler receives
        // null for it.
        mMappingMap.put(mapping3, handler3);
    }
    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        // The live map is returned, so the base class resolves requests against exactly these four
        // mappings.
        return mMappingMap;
    }
    @Override
    protected PlayerController getHost() {
        return mHost;
    }
}
