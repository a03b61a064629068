/*
 * Turns an HTTP request into a call to the host controller's add method. It takes the message
 * converter stored on the request, deserializes the request body into a ModuleResource and wraps
 * the controller's Result in an ObjectView. The host passed in at construction is cast to
 * ModuleResourceController on every request, so a different host would fail with a
 * ClassCastException at the first call. If the method disallows a body or the request carries no
 * converter, the handler throws BodyMissingException before the controller is reached.
 */
package com.brirevo.relax.controller;

import android.content.Context;

import com.common.base.api.Result;
import com.db.modules.relax.entity.ModuleResource;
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

public final class ModuleResourceControllerAddHandler extends MappingHandler {
    /**
     * Controller instance that requests are dispatched to; onHandle casts it to
     * ModuleResourceController.
     */
    private Object mHost;

    public ModuleResourceControllerAddHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        // This is null when the attribute is absent or holds some other type, and that later
        // forces the body-missing path.
        final MessageConverter messageConverter = messageConverterObject != null && messageConverterObject instanceof MessageConverter ? (MessageConverter) messageConverterObject : null;

        // Add the parameter of client.
        MultipartRequest multiRequest = request instanceof MultipartRequest ? (MultipartRequest) request : null;
        // For methods whose allowBody() is false, such as GET, the body is never read, so such a
        // request cannot supply a ModuleResource.
        RequestBody requestBody = requestMethod.allowBody() ? request.getBody() : null;


        // Get the param on the path.
        getPathVariable(requestPath);
        ModuleResource jsonBodyModuleResource = null;
        if (messageConverter != null && requestBody != null) {
            // The anonymous TypeWrapper subclass keeps the generic argument at runtime, which
            // gives the converter the concrete ModuleResource type to build.
            Type type = new TypeWrapper<ModuleResource>() {
            }.getType();
            // The converter reads the body stream according to its declared content type, and any
            // exception it throws leaves onHandle unhandled.
            jsonBodyModuleResource = messageConverter.convert(
                    requestBody.stream(), requestBody.contentType(), type);
        }

        // This covers three cases: no converter, a method that allows no body, or a converter that
        // returned null for the content.
        if (jsonBodyModuleResource == null) {
            throw new BodyMissingException();
        }

        Result<Object> result = ((ModuleResourceController) mHost).add(jsonBodyModuleResource);
        // The true flag marks the result as a REST body to be written by the converter rather than
        // a view name.
        return new ObjectView(true, result);
    }
}
