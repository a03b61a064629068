/*
 * Handles one AndServer update route by converting the request body into a Resource with the
 * registered MessageConverter and passing it to ResourceController.update(). Unlike the
 * parameter-based handlers, it reads the entity from the body using the body's own content type.
 * If no Resource can be produced, BodyMissingException is thrown and the controller is not called.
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

public final class ResourceControllerUpdateHandler extends MappingHandler {

    /**
     * Host controller; update() is reached through a cast to ResourceController, so any other host
     * type throws ClassCastException.
     */
    private Object mHost;

    public ResourceControllerUpdateHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object messageConverter = request.getAttribute("http.message.converter");
        MessageConverter converter = null;
        if (messageConverter != null && messageConverter instanceof MessageConverter) {
            converter = (MessageConverter) messageConverter;
        }
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }
        RequestBody body = null;
        if (method.allowBody()) {
            // Only methods that allow a body read it; for a GET, body stays null and the request
            // ends in BodyMissingException below.
            body = request.getBody();
        }

        Map<String, String> pathVariable = getPathVariable(path);
        
        Resource resource = null;
        if (converter != null && body != null) {
            // The anonymous TypeWrapper subclass keeps Resource as the target Type for conversion.
            Type type = new TypeWrapper<Resource>() {}.getType();
            // The body's declared content type selects how the converter parses the stream.
            resource = converter.convert(body.stream(), body.contentType(), type);
        }
        // One check covers three cases: no converter registered, no body, or a converter that
        // returns null; each throws BodyMissingException.
        if (resource == null) throw new BodyMissingException();
        
        // The converted entity goes to update() unchanged.
        Result<Object> result = ((ResourceController) mHost).update(resource);
        return new ObjectView(true, result);
        
    }

}
