/*
 * Handles POST /relax/usage/remove. It reads the ids request parameter and passes the raw string
 * to UsageController.remove, then returns the controller's Result as the response object. An
 * absent or empty ids value ends the request with ParamMissingException before remove is called,
 * so remove never sees null or an empty string. The request preparation before that mirrors the
 * other usage handlers.
 */
package com.brirevo.relax.controller;

import android.content.Context;
import android.text.TextUtils;

import com.common.base.api.Result;
import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.error.ParamValidateException;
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

public final class UsageControllerRemoveHandler extends MappingHandler {

    private Object mHost;

    public UsageControllerRemoveHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        // Only a MessageConverter stored under this attribute is taken, and any other value leaves
        // the converter null.
        if (temp != null && temp instanceof MessageConverter)
            messageConverter = (MessageConverter) temp;

        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest)
            multipartRequest = (MultipartRequest) request;

        // Request Body
        RequestBody requestBody = null;
        // The body is requested only when the method permits one, and this route is POST.
        if (httpMethod.allowBody()) {
            requestBody = request.getBody();
        }


        // PathVariable.
        Map<String, String> pathVars = getPathVariable(requestPath);

        // Parameter, single simple type object.
        String ids = request.getParameter("ids");
        // TextUtils.isEmpty rejects both null and "", so an omitted ids and an ids= with no value
        // fail the same way.
        if (TextUtils.isEmpty(ids))
            throw new ParamMissingException("ids");
        try {
            ids = String.valueOf(ids);
        } catch (Throwable e) {
            throw new ParamValidateException(e);
        }

        // The cast holds because the adapter builds this handler only with its UsageController,
        // and ids reaches remove unchanged.
        Result<Object> result = ((UsageController) mHost).remove(ids);
        // The true flag makes the Result the response output instead of a view name.
        return new ObjectView(true, result);

    }
}
