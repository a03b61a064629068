/*
 * Exposes the host controller's json() call over HTTP. No path, query or body value feeds the
 * call, so every matching request receives a Result holding a list of MRIdJson built by the
 * controller. The request-derived values read at the start, such as the converter and body, are
 * not passed on. The Result is wrapped in an ObjectView flagged as a REST body.
 */
package com.brirevo.relax.controller;

import android.content.Context;

import com.common.base.api.Result;
import com.db.modules.relax.vo.MRIdJson;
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

import java.util.List;

public final class ModuleResourceControllerJsonHandler extends MappingHandler {
    /**
     * Controller instance providing json(); it is cast to ModuleResourceController per request.
     */
    private Object mHost;

    public ModuleResourceControllerJsonHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        // A body is read when the method allows one, but nothing in it influences json().
        RequestBody requestBody = requestMethod.allowBody() ? request.getBody() : null;


        // Get the param on the path.
        getPathVariable(requestPath);

        // The call takes no arguments, so two requests differ only in what the controller returns
        // at that moment.
        Result<List<MRIdJson>> result = ((ModuleResourceController) mHost).json();
        // The true flag makes the framework serialize the Result rather than resolve it as a view.
        return new ObjectView(true, result);
    }
}
