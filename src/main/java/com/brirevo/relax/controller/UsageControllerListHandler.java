/*
 * Handles GET /relax/usage/list. It performs the same request preparation as the other usage
 * handlers, then calls UsageController.list with no arguments and returns its Result<List<Usage>>
 * wrapped as the response object. list takes no input, so no parameter or body value is passed to
 * the controller.
 */
package com.brirevo.relax.controller;

import android.content.Context;

import com.common.base.api.Result;
import com.db.modules.relax.entity.Usage;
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
import java.util.Map;

public final class UsageControllerListHandler extends MappingHandler {

    private Object mHost;

    public UsageControllerListHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String requestPath = request.getPath();
        HttpMethod httpMethod = request.getMethod();
        // Object container
        Object temp;
        // Custom MessageConverter.
        temp = request.getAttribute("http.message.converter");
        MessageConverter messageConverter = null;
        // Only a MessageConverter stored under this attribute is kept; any other value leaves the
        // converter null.
        if (temp != null && temp instanceof MessageConverter)
            messageConverter = (MessageConverter) temp;

        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest)
            multipartRequest = (MultipartRequest) request;

        // Request Body
        RequestBody requestBody = null;
        // The allowBody guard keeps a method that carries no body from being asked for one.
        if (httpMethod.allowBody()) {
            requestBody = request.getBody();
        }


        // PathVariable.
        Map<String, String> pathVars = getPathVariable(requestPath);


        // The cast holds because the adapter constructs this handler only with its
        // UsageController.
        Result<List<Usage>> result = ((UsageController) mHost).list();
        // The true flag makes the Result the response output rather than a view name.
        return new ObjectView(true, result);

    }
}
