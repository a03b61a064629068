/*
 * Handles the POST add route. It takes the message converter stored on the request, deserialises
 * the request body into a Module entity and passes it to ModuleController.add. The returned Result
 * is wrapped in an ObjectView. A missing converter, a missing body or a null conversion result
 * ends in BodyMissingException, so the controller is never called without an entity.
 */
package com.brirevo.relax.controller;

import android.content.Context;

import com.common.base.api.Result;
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

/**
 * Handler request.
 *
 */
public final class ModuleControllerAddHandler extends MappingHandler {

    private Object mHost;

    public ModuleControllerAddHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();

        Object converterObject = request.getAttribute("http.message.converter");
        MessageConverter messageConverter = null;
        // The converter is optional at this point; without one no entity is built, and the request
        // fails further down.
        if (converterObject != null && converterObject instanceof MessageConverter) {
            messageConverter = (MessageConverter) converterObject;
        }

        if (request instanceof MultipartRequest) {
            MultipartRequest multipartRequest = (MultipartRequest) request;
        }

        com.db.modules.relax.entity.Module entity = null;
        RequestBody requestBody = null;
        // A body is read only for methods that allow one, so for any other method requestBody
        // stays null.
        if (method.allowBody()) {
            requestBody = request.getBody();
        }

        // Try to get the parameters from the path or url match.
        getPathVariable(path);

        if (messageConverter != null && requestBody != null) {
            // The anonymous TypeWrapper subclass captures the generic type Module, so the
            // converter knows which class to produce.
            Type type = new TypeWrapper<com.db.modules.relax.entity.Module>() {

            }.getType();
            // The body's own content type is passed along, letting the converter choose how to
            // parse the stream.
            entity = messageConverter.convert(requestBody.stream(), requestBody.contentType(), type);
        }

        if ( entity == null) throw new BodyMissingException();
        // mHost is stored as Object, so it is cast back to the controller the adapter created.
        Result<Object> processResult = ((ModuleController) mHost).add(entity);
        return new ObjectView(true, processResult);
    }
}
