/*
 * Serves the GET exportJson route by calling the shared controller's exportJson method and
 * returning its result in an ObjectView. Here the controller result is a plain String rather than
 * a Result object, and nothing from the request is passed to it.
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

import java.util.Map;

public final class ResourceControllerExportJsonHandler extends MappingHandler {

    /**
     * Holds the host as Object. It is cast to ResourceController when exportJson is invoked.
     */
    private Object mHost;

    public ResourceControllerExportJsonHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        final Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object objMessageConverter = request.getAttribute("http.message.converter");
        // The converter is looked up from the request attribute, but this route never converts a
        // body with it.
        MessageConverter messageConverter =
                (objMessageConverter != null && objMessageConverter instanceof MessageConverter) ? (MessageConverter) objMessageConverter : null;
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest)
            multipartRequest = (MultipartRequest) request;
        RequestBody requestBody = null;
        if (method.allowBody())
            requestBody = request.getBody();
        Map<String, String> pathParams = getPathVariable(path);
        // Any exception thrown by exportJson propagates out of onHandle unchanged.
        String result = ((ResourceController) mHost).exportJson();
        return new ObjectView(true, result);
    }
}
