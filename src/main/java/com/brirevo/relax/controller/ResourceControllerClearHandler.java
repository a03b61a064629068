/*
 * Serves the GET clear route by calling the shared controller's clear method, which takes no
 * arguments, and wrapping its Result in an ObjectView. The preamble reads the context, converter,
 * body and path variables in the same way as the other handlers. None of them is passed to the
 * controller, so the response depends only on what clear returns.
 */
package com.brirevo.relax.controller;

import android.content.Context;

import com.common.base.api.Result;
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

public final class ResourceControllerClearHandler extends MappingHandler {

    /**
     * Holds the host as Object. It is cast to ResourceController when clear is invoked.
     */
    private Object mHost;

    public ResourceControllerClearHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        final Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object objMessageConverter = request.getAttribute("http.message.converter");
        MessageConverter messageConverter =
                (objMessageConverter != null && objMessageConverter instanceof MessageConverter) ? (MessageConverter) objMessageConverter : null;
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest)
            multipartRequest = (MultipartRequest) request;
        RequestBody requestBody = null;
        if (method.allowBody())
            requestBody = request.getBody();
        Map<String, String> pathParams = getPathVariable(path);
        // Any exception thrown by clear propagates out of onHandle, which is declared to throw
        // Throwable.
        Result<Object> result = ((ResourceController) mHost).clear();
        return new ObjectView(true, result);
    }
}
