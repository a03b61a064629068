/*
 * Routes an export request to the host controller's exportJson. It hands over the live
 * HttpResponse so the controller can act on the response directly, then wraps the String it
 * returns in an ObjectView. No query parameter or body value feeds the call; the converter and
 * body lookups before it are not passed to exportJson.
 */
package com.brirevo.relax.controller;

import android.content.Context;

import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.RequestBody;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

public final class ModuleResourceControllerExportJsonHandler extends MappingHandler {
    /**
     * Controller that performs the export; it is cast to ModuleResourceController on each request.
     */
    private Object mHost;

    public ModuleResourceControllerExportJsonHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        // Add the base parameter.
        final Context context = (Context) request.getAttribute("android.context");
        final String requestPath = request.getPath();
        final HttpMethod requestMethod = request.getMethod();
        final Object messageConverterObject = request.getAttribute("http.message.converter");
        final MessageConverter messageConverter = messageConverterObject != null && messageConverterObject instanceof MessageConverter ? (MessageConverter) messageConverterObject : null;

        // Add the parameter of client.
        MultipartRequest multiRequest = request instanceof MultipartRequest ? (MultipartRequest) request : null;
        RequestBody requestBody = requestMethod.allowBody() ? request.getBody() : null;


        // Get the param on the path.
        getPathVariable(requestPath);

        // The response object is shared, so headers or content set by exportJson stay on the same
        // response that the returned view is written to afterwards.
        String result = ((ModuleResourceController) mHost).exportJson(response);
        // The String is handed to the view as is, flagged as a REST body.
        return new ObjectView(true, result);
    }
}
