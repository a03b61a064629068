/*
 * Serves the POST add route. It converts the request body into a Resource through the request's
 * message converter and passes it to the shared controller's add method, then returns the Result
 * in an ObjectView. The body is required: any path that fails to produce a Resource ends in
 * BodyMissingException before the controller is called.
 */
package com.brirevo.relax.controller;

import android.content.Context;

import com.common.base.api.Result;
import com.db.modules.relax.entity.Resource;
import com.yanzhenjie.andserver.error.BodyMissingException;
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
import com.yanzhenjie.andserver.util.TypeWrapper;

import java.lang.reflect.Type;
import java.util.Map;

public final class ResourceControllerAddHandler extends MappingHandler {

    /**
     * Holds the host as Object. It is cast to ResourceController at the call site.
     */
    private Object mHost;

    public ResourceControllerAddHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        final Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object objMessageConverter = request.getAttribute("http.message.converter");
        // The converter comes from the http.message.converter request attribute. A missing value
        // or one of another type becomes null, which later counts as no body.
        MessageConverter messageConverter =
                (objMessageConverter != null && objMessageConverter instanceof MessageConverter) ? (MessageConverter) objMessageConverter : null;
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest)
            multipartRequest = (MultipartRequest) request;
        RequestBody requestBody = null;
        if (method.allowBody())
            requestBody = request.getBody();
        Map<String, String> pathParams = getPathVariable(path);
        Resource body = null;
        if (messageConverter != null && requestBody != null) {
            // The anonymous TypeWrapper subclass captures the generic type Resource, so the
            // converter knows the target type.
            Type type = new TypeWrapper<Resource>() {
            }.getType();
            body = messageConverter.convert(requestBody.stream(), requestBody.contentType(), type);
        }
        // This is reached when there is no converter, no readable body, or the converter returns
        // null.
        if (body == null) {
            throw new BodyMissingException();
        }
        Result<Object> result = ((ResourceController) mHost).add(body);
        return new ObjectView(true, result);
    }
}
