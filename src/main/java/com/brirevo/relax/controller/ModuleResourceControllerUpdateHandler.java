/*
 * Maps an update request onto the host controller's update method. It deserializes the request
 * body into a ModuleResource with the converter stored on the request, calls update and returns
 * the Result in an ObjectView. The flow matches the add route, differing only in which controller
 * method receives the entity. A missing converter, a method that allows no body, or a null
 * conversion each end in BodyMissingException before update runs.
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

public final class ModuleResourceControllerUpdateHandler extends MappingHandler {
    /**
     * Controller whose update method is called; it is cast to ModuleResourceController on every
     * request.
     */
    private Object mHost;

    public ModuleResourceControllerUpdateHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        // A missing or wrongly typed converter attribute yields null here and blocks conversion of
        // the body.
        final MessageConverter messageConverter = messageConverterObject != null && messageConverterObject instanceof MessageConverter ? (MessageConverter) messageConverterObject : null;

        // Add the parameter of client.
        MultipartRequest multiRequest = request instanceof MultipartRequest ? (MultipartRequest) request : null;
        // When allowBody() is false the body is skipped entirely, so such requests cannot carry
        // the entity to update.
        RequestBody requestBody = requestMethod.allowBody() ? request.getBody() : null;


        // Get the param on the path.
        getPathVariable(requestPath);
        ModuleResource jsonBodyModuleResource = null;
        if (messageConverter != null && requestBody != null) {
            // The anonymous subclass preserves ModuleResource as the runtime target type for the
            // converter.
            Type type = new TypeWrapper<ModuleResource>() {
            }.getType();
            // The body's declared content type selects how the converter reads the stream;
            // exceptions from it leave onHandle.
            jsonBodyModuleResource = messageConverter.convert(
                    requestBody.stream(), requestBody.contentType(), type);
        }

        // A null result from any of the earlier steps is reported as a missing body rather than
        // passed to update.
        if (jsonBodyModuleResource == null) {
            throw new BodyMissingException();
        }

        Result<Object> result = ((ModuleResourceController) mHost).update(jsonBodyModuleResource);
        // The true flag marks the Result as a REST body to be serialized.
        return new ObjectView(true, result);
    }
}
