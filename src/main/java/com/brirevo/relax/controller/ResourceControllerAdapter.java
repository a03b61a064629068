/*
 * Builds the route table for a single ResourceController and hands it to the MappingAdapter base
 * class. The constructor creates one controller and registers fifteen routes under
 * /relax/resource. Each route pairs a Path, an HTTP method and an Addition with a handler, and
 * every handler receives that same controller as its host. Eleven routes accept GET, and four
 * (add, update, remove, delete) accept POST. All state is filled in by the constructor, and the
 * two overrides at the end return that map and that controller.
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

public final class ResourceControllerAdapter extends MappingAdapter {

    /**
     * The one controller shared by every handler in the map. It is created in the constructor and
     * also returned by getHost, so the adapter and all handlers refer to the same instance.
     */
    private ResourceController mHost;

    /**
     * Keys describe routes and values are the handlers that serve them. LinkedHashMap keeps
     * insertion order, so iterating the map yields the routes in the order they are put below,
     * from scan first to delete last.
     */
    private Map<Mapping, RequestHandler> mMappingMap;

    /**
     * Every route is built in the same four steps: a Path, a Method, an Addition, and then a put
     * of the Mapping with a handler built from the host, that Mapping and that Addition. The
     * CrossOrigin argument is null for every handler.
     */
    public ResourceControllerAdapter() {
        this.mHost = new ResourceController();
        this.mMappingMap = new LinkedHashMap<>();

        Mapping mapping1 = new Mapping();

        Path path1 = new Path();
        // The bare path and the trailing-slash form are added as two separate rules, so both
        // spellings are registered for the same handler.
        path1.addRule("/relax/resource/scan");
        path1.addRule("/relax/resource/scan/");
        mapping1.setPath(path1);

        Method method1 = new Method();
        method1.addRule("GET");
        mapping1.setMethod(method1);

        Addition addition1 = new Addition();
        // The string tag skipLogin is stored on this route's Addition, and the typed arrays that
        // follow are set explicitly to empty. Only the scan, id and url routes carry this tag.
        String[] stringType1= {"skipLogin"};
        addition1.setStringType(stringType1);
        boolean[] booleanType1= {};
        addition1.setBooleanType(booleanType1);
        int[] intType1= {};
        addition1.setIntType(intType1);
        long[] longType1= {};
        addition1.setLongType(longType1);
        short[] shortType1= {};
        addition1.setShortType(shortType1);
        float[] floatType1= {};
        addition1.setFloatType(floatType1);
        double[] doubleType1= {};
        addition1.setDoubleType(doubleType1);
        byte[] byteType1= {};
        addition1.setByteType(byteType1);
        char[] charType1= {};
        addition1.setCharType(charType1);

        // The Mapping used as the map key is the same object handed to the handler, so the key and
        // its handler describe one route.
        this.mMappingMap.put(mapping1, new ResourceControllerScanHandler(mHost, mapping1, addition1, null));

        Mapping mapping2 = new Mapping();

        Path path2 = new Path();
        path2.addRule("/relax/resource/clear");
        path2.addRule("/relax/resource/clear/");
        mapping2.setPath(path2);

        Method method2 = new Method();
        method2.addRule("GET");
        mapping2.setMethod(method2);

        // No typed arrays are set on this Addition, unlike the tagged routes. The clear, list,
        // listShort, listShortGroup, musicShortGroup, musicGroup, exportJson and four POST routes
        // all register an Addition in this bare form.
        Addition addition2 = new Addition();

        this.mMappingMap.put(mapping2, new ResourceControllerClearHandler(mHost, mapping2, addition2, null));

        Mapping mapping3 = new Mapping();

        Path path3 = new Path();
        // The {id} placeholder names the path variable that ResourceControllerGetByIdHandler looks
        // up under the exact key id. Renaming it here without changing that handler makes every
        // request to this route fail with PathMissingException. For example, /relax/resource/id/42
        // gives the handler the value 42.
        path3.addRule("/relax/resource/id/{id}");
        path3.addRule("/relax/resource/id/{id}/");
        mapping3.setPath(path3);

        Method method3 = new Method();
        method3.addRule("GET");
        mapping3.setMethod(method3);

        Addition addition3 = new Addition();
        String[] stringType3= {"skipLogin"};
        addition3.setStringType(stringType3);
        boolean[] booleanType3= {};
        addition3.setBooleanType(booleanType3);
        int[] intType3= {};
        addition3.setIntType(intType3);
        long[] longType3= {};
        addition3.setLongType(longType3);
        short[] shortType3= {};
        addition3.setShortType(shortType3);
        float[] floatType3= {};
        addition3.setFloatType(floatType3);
        double[] doubleType3= {};
        addition3.setDoubleType(doubleType3);
        byte[] byteType3= {};
        addition3.setByteType(byteType3);
        char[] charType3= {};
        addition3.setCharType(charType3);

        this.mMappingMap.put(mapping3, new ResourceControllerGetByIdHandler(mHost, mapping3, addition3, null));

        Mapping mapping4 = new Mapping();

        Path path4 = new Path();
        // Same pattern with the placeholder url, which ResourceControllerGetByUriHandler reads
        // under that exact name.
        path4.addRule("/relax/resource/url/{url}");
        path4.addRule("/relax/resource/url/{url}/");
        mapping4.setPath(path4);

        Method method4 = new Method();
        method4.addRule("GET");
        mapping4.setMethod(method4);

        Addition addition4 = new Addition();
        String[] stringType4= {"skipLogin"};
        addition4.setStringType(stringType4);
        boolean[] booleanType4= {};
        addition4.setBooleanType(booleanType4);
        int[] intType4= {};
        addition4.setIntType(intType4);
        long[] longType4= {};
        addition4.setLongType(longType4);
        short[] shortType4= {};
        addition4.setShortType(shortType4);
        float[] floatType4= {};
        addition4.setFloatType(floatType4);
        double[] doubleType4= {};
        addition4.setDoubleType(doubleType4);
        byte[] byteType4= {};
        addition4.setByteType(byteType4);
        char[] charType4= {};
        addition4.setCharType(charType4);

        this.mMappingMap.put(mapping4, new ResourceControllerGetByUriHandler(mHost, mapping4, addition4, null));

        Mapping mapping5 = new Mapping();

        Path path5 = new Path();
        path5.addRule("/relax/resource/list");
        path5.addRule("/relax/resource/list/");
        mapping5.setPath(path5);

        Method method5 = new Method();
        method5.addRule("GET");
        mapping5.setMethod(method5);

        Addition addition5 = new Addition();

        this.mMappingMap.put(mapping5, new ResourceControllerListHandler(mHost, mapping5, addition5, null));

        Mapping mapping6 = new Mapping();

        Path path6 = new Path();
        // Here the trailing-slash rule is added before the bare one. The musicShortGroup,
        // musicGroup, exportJson and remove routes list their rules in the same order.
        path6.addRule("/relax/resource/listShort/");
        path6.addRule("/relax/resource/listShort");
        mapping6.setPath(path6);

        Method method6 = new Method();
        method6.addRule("GET");
        mapping6.setMethod(method6);

        Addition addition6 = new Addition();

        this.mMappingMap.put(mapping6, new ResourceControllerListShortHandler(mHost, mapping6, addition6, null));

        Mapping mapping7 = new Mapping();

        Path path7 = new Path();
        path7.addRule("/relax/resource/listShortGroup");
        path7.addRule("/relax/resource/listShortGroup/");
        mapping7.setPath(path7);

        Method method7 = new Method();
        method7.addRule("GET");
        mapping7.setMethod(method7);

        Addition addition7 = new Addition();

        this.mMappingMap.put(mapping7, new ResourceControllerListShortGroupHandler(mHost, mapping7, addition7, null));

        Mapping mapping8 = new Mapping();

        Path path8 = new Path();
        path8.addRule("/relax/resource/musicShortGroup/");
        path8.addRule("/relax/resource/musicShortGroup");
        mapping8.setPath(path8);

        Method method8 = new Method();
        method8.addRule("GET");
        mapping8.setMethod(method8);

        Addition addition8 = new Addition();

        this.mMappingMap.put(mapping8, new ResourceControllerMusicShortGroupHandler(mHost, mapping8, addition8, null));

        Mapping mapping9 = new Mapping();

        Path path9 = new Path();
        path9.addRule("/relax/resource/musicGroup/");
        path9.addRule("/relax/resource/musicGroup");
        mapping9.setPath(path9);

        Method method9 = new Method();
        method9.addRule("GET");
        mapping9.setMethod(method9);

        Addition addition9 = new Addition();

        this.mMappingMap.put(mapping9, new ResourceControllerMusicGroupHandler(mHost, mapping9, addition9, null));

        Mapping mapping10 = new Mapping();

        Path path10 = new Path();
        path10.addRule("/relax/resource/page");
        path10.addRule("/relax/resource/page/");
        mapping10.setPath(path10);

        Method method10 = new Method();
        method10.addRule("GET");
        mapping10.setMethod(method10);

        Addition addition10 = new Addition();
        // The page route is the only one whose Addition carries two strings, param and
        // resource,query. The second is a single array element that contains a comma, not two
        // elements.
        String[] stringType10= {"param", "resource,query"};
        addition10.setStringType(stringType10);
        boolean[] booleanType10= {};
        addition10.setBooleanType(booleanType10);
        int[] intType10= {};
        addition10.setIntType(intType10);
        long[] longType10= {};
        addition10.setLongType(longType10);
        short[] shortType10= {};
        addition10.setShortType(shortType10);
        float[] floatType10= {};
        addition10.setFloatType(floatType10);
        double[] doubleType10= {};
        addition10.setDoubleType(doubleType10);
        byte[] byteType10= {};
        addition10.setByteType(byteType10);
        char[] charType10= {};
        addition10.setCharType(charType10);

        this.mMappingMap.put(mapping10, new ResourceControllerPageHandler(mHost, mapping10, addition10, null));

        Mapping mapping11 = new Mapping();

        Path path11 = new Path();
        path11.addRule("/relax/resource/exportJson/");
        path11.addRule("/relax/resource/exportJson");
        mapping11.setPath(path11);

        Method method11 = new Method();
        method11.addRule("GET");
        mapping11.setMethod(method11);

        Addition addition11 = new Addition();

        this.mMappingMap.put(mapping11, new ResourceControllerExportJsonHandler(mHost, mapping11, addition11, null));

        Mapping mapping12 = new Mapping();

        Path path12 = new Path();
        path12.addRule("/relax/resource/add");
        path12.addRule("/relax/resource/add/");
        mapping12.setPath(path12);

        Method method12 = new Method();
        // From here on the routes accept POST instead of GET. ResourceControllerAddHandler depends
        // on this, because it reads a request body only when the method allows one.
        method12.addRule("POST");
        mapping12.setMethod(method12);

        Addition addition12 = new Addition();

        this.mMappingMap.put(mapping12, new ResourceControllerAddHandler(mHost, mapping12, addition12, null));

        Mapping mapping13 = new Mapping();

        Path path13 = new Path();
        path13.addRule("/relax/resource/update");
        path13.addRule("/relax/resource/update/");
        mapping13.setPath(path13);

        Method method13 = new Method();
        method13.addRule("POST");
        mapping13.setMethod(method13);

        Addition addition13 = new Addition();

        this.mMappingMap.put(mapping13, new ResourceControllerUpdateHandler(mHost, mapping13, addition13, null));

        Mapping mapping14 = new Mapping();

        Path path14 = new Path();
        path14.addRule("/relax/resource/remove/");
        path14.addRule("/relax/resource/remove");
        mapping14.setPath(path14);

        Method method14 = new Method();
        method14.addRule("POST");
        mapping14.setMethod(method14);

        Addition addition14 = new Addition();

        this.mMappingMap.put(mapping14, new ResourceControllerRemoveHandler(mHost, mapping14, addition14, null));

        Mapping mapping15 = new Mapping();

        Path path15 = new Path();
        path15.addRule("/relax/resource/delete");
        path15.addRule("/relax/resource/delete/");
        mapping15.setPath(path15);

        Method method15 = new Method();
        method15.addRule("POST");
        mapping15.setMethod(method15);

        Addition addition15 = new Addition();

        this.mMappingMap.put(mapping15, new ResourceControllerDeleteHandler(mHost, mapping15, addition15, null));

    }

    /**
     * Returns the same map instance filled in by the constructor.
     */
    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    /**
     * Narrows the return type to ResourceController and returns the controller that every handler
     * received as its host.
     */
    @Override
    protected ResourceController getHost() {
        return mHost;
    }

}
