/*
 * Handles POST /relax/usage/add. It takes the message converter stored as a request attribute,
 * reads the request body, converts it into a Usage and passes it to UsageController.add, then
 * wraps the returned Result in an ObjectView. A Usage can only be produced when both a converter
 * and a body are present. Otherwise the request ends with BodyMissingException before the
 * controller is reached.
 */
package com.brirevo.relax.controller;

import android.content.Context;

import com.common.base.api.Result;
import com.db.modules.relax.entity.Usage;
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

public final class UsageControllerAddHandler extends MappingHandler {

    /**
     * The host is kept as Object and cast to UsageController at call time; the adapter always
     * builds this handler with its UsageController.
     */
    private Object mHost;

    public UsageControllerAddHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        // Only a MessageConverter stored under this attribute is used, and any other value leaves
        // the converter null.
        if (temp != null && temp instanceof MessageConverter)
            messageConverter = (MessageConverter) temp;

        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest)
            multipartRequest = (MultipartRequest) request;

        // Request Body
        RequestBody requestBody = null;
        // The body is fetched only for methods that permit one, and add is mapped to POST.
        if (httpMethod.allowBody()) {
            requestBody = request.getBody();
        }


        // PathVariable.
        Map<String, String> pathVars = getPathVariable(requestPath);

        // RequestBody.
        Usage usage = null;
        if (messageConverter != null && requestBody != null) {
            // The anonymous TypeWrapper subclass keeps Usage as a runtime Type, which tells the
            // converter which class to build.
            Type type = new TypeWrapper<Usage>() {
            }.getType();
            usage = messageConverter.convert(requestBody.stream(), requestBody.contentType(), type);
        }
        // This check covers three cases: no converter, no body, or a converter that returned null
        // for this body.
        if (usage == null)
            throw new BodyMissingException();


        Result<Object> result = ((UsageController) mHost).add(usage);
        // The true flag makes the Result itself the response output instead of a view name.
        return new ObjectView(true, result);

    }
}
