/*
 * Maps the /relax/module HTTP routes onto one shared ModuleController. For each endpoint the
 * constructor builds a Mapping whose Path accepts the route with and without a trailing slash. A
 * Method on that Mapping limits it to GET or POST. Each Mapping is stored with its matching
 * handler in an insertion-ordered map, which the MappingAdapter base reads through getMappingMap,
 * with the host given by getHost.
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

/**
 * Registers the handler.
 *
 */
public final class ModuleControllerAdapter extends MappingAdapter {

    /**
     * One controller instance serves all eight handlers, so the services it holds are shared
     * across every route.
     */
    private ModuleController mHost = new ModuleController();
    /**
     * LinkedHashMap keeps the mappings in the order they are added below.
     */
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<Mapping, RequestHandler>();

    public ModuleControllerAdapter() {
        // list.
        {
            Mapping mapping = new Mapping();
            {
                Path path = new Path();
                // Both spellings are registered, so "/relax/module/list" and "/relax/module/list/"
                // reach the same handler.
                path.addRule("/relax/module/list/");
                path.addRule("/relax/module/list");
                mapping.setPath(path);
            }
            {
                Method method = new Method();
                // Only GET is matched by this mapping; the read routes list, page, resourceList
                // and resource-list-key all use GET.
                method.addRule("GET");
                mapping.setMethod(method);
            }
            // Every handler gets an empty Addition and a null CrossOrigin unless extra attributes
            // are set, as they are for page.
            Addition addition = new Addition();
            mMappingMap.put(mapping, new ModuleControllerListHandler(mHost, mapping, addition, null));
        }

        // page.
        {
            Mapping mapping = new Mapping();
            {
                Path path = new Path();
                path.addRule("/relax/module/page/");
                path.addRule("/relax/module/page");
                mapping.setPath(path);
            }
            {
                Method method = new Method();
                method.addRule("GET");
                mapping.setMethod(method);
            }
            Addition addition = new Addition();
            {
                // Attaches the string pair "param" and "module,query" to this mapping; every other
                // typed attribute array is set empty.
                addition.setStringType(new String[]{
                        "param", "module,query"
                });
                addition.setBooleanType(new boolean[]{});
                addition.setIntType(new int[]{});
                addition.setLongType(new long[]{});
                addition.setShortType(new short[]{});
                addition.setFloatType(new float[]{});
                addition.setDoubleType(new double[]{});
                addition.setByteType(new byte[]{});
                addition.setCharType(new char[]{});
            }
            // The page handler receives the same host and this configured addition.
            mMappingMap.put(mapping, new ModuleControllerPageHandler(mHost, mapping, addition, null));
        }

        // getResourceList.
        {
            Mapping mapping = new Mapping();
            {
                Path path = new Path();
                // The route is named resourceList while the controller method is getResourceList;
                // its handler reads moduleId from the request parameters.
                path.addRule("/relax/module/resourceList/");
                path.addRule("/relax/module/resourceList");
                mapping.setPath(path);
            }
            {
                Method method = new Method();
                method.addRule("GET");
                mapping.setMethod(method);
            }
            Addition addition = new Addition();
            mMappingMap.put(mapping, new ModuleControllerGetResourceListHandler(mHost, mapping, addition, null));
        }

        // getResourceListKey.
        {
            Mapping mapping = new Mapping();
            {
                Path path = new Path();
                // The hyphenated form is used here, so a request to resourceListKey does not match
                // this mapping.
                path.addRule("/relax/module/resource-list-key");
                path.addRule("/relax/module/resource-list-key/");
                mapping.setPath(path);
            }
            {
                Method method = new Method();
                method.addRule("GET");
                mapping.setMethod(method);
            }
            Addition addition = new Addition();
            mMappingMap.put(mapping, new ModuleControllerGetResourceListKeyHandler(mHost, mapping, addition, null));
        }

        // add.
        {
            Mapping mapping = new Mapping();
            {
                Path path = new Path();
                path.addRule("/relax/module/add");
                path.addRule("/relax/module/add/");
                mapping.setPath(path);
            }
            {
                Method method = new Method();
                // The write routes add, update, remove and delete all accept POST only.
                method.addRule("POST");
                mapping.setMethod(method);
            }
            Addition addition = new Addition();
            mMappingMap.put(mapping, new ModuleControllerAddHandler(mHost, mapping, addition, null));
        }

        // update.
        {
            Mapping mapping = new Mapping();
            {
                Path path = new Path();
                path.addRule("/relax/module/update/");
                path.addRule("/relax/module/update");
                mapping.setPath(path);
            }
            {
                Method method = new Method();
                method.addRule("POST");
                mapping.setMethod(method);
            }
            Addition addition = new Addition();
            mMappingMap.put(mapping, new ModuleControllerUpdateHandler(mHost, mapping, addition, null));
        }

        // remove.
        {
            Mapping mapping = new Mapping();
            {
                Path path = new Path();
                // remove is routed to its own handler; ModuleController.remove calls deleteLogic,
                // whereas delete calls the service's delete.
                path.addRule("/relax/module/remove");
                path.addRule("/relax/module/remove/");
                mapping.setPath(path);
            }
            {
                Method method = new Method();
                method.addRule("POST");
                mapping.setMethod(method);
            }
            Addition addition = new Addition();
            mMappingMap.put(mapping, new ModuleControllerRemoveHandler(mHost, mapping, addition, null));
        }

        // delete.
        {
            Mapping mapping = new Mapping();
            {
                Path path = new Path();
                // ModuleControllerDeleteHandler reads the ids parameter and passes it to
                // ModuleController.delete.
                path.addRule("/relax/module/delete/");
                path.addRule("/relax/module/delete");
                mapping.setPath(path);
            }
            {
                Method method = new Method();
                method.addRule("POST");
                mapping.setMethod(method);
            }
            Addition addition = new Addition();
            mMappingMap.put(mapping, new ModuleControllerDeleteHandler(mHost, mapping, addition, null));
        }

    }

    /**
     * Returns the field itself rather than a copy, so the base class sees exactly the mappings
     * built in the constructor.
     */
    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    /**
     * Narrows the return type to ModuleController; this is the same instance that every handler
     * above was given.
     */
    @Override
    protected ModuleController getHost() {
        return mHost;
    }
}
