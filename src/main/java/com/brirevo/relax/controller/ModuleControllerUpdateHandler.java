/*
 * Handles a module update sent in the request body. The request's message converter decodes the
 * body into a Module, using the body's own content type, and the module is passed to the host's
 * update method. Every path that leaves the module null ends in BodyMissingException, so update
 * never receives null.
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

public final class ModuleControllerUpdateHandler extends MappingHandler {
    private Object mHost;

    public ModuleControllerUpdateHandler(Object host, Mapping mMapping, Addition mAddition, CrossOrigin mCrossOrigin) {
        super(host, mMapping, mAddition, mCrossOrigin);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        final Context context = (Context)request.getAttribute("android.context");
        final String path = request.getPath();
        final HttpMethod method = request.getMethod();

        final MessageConverter messageConverter;
        final Object converterObject = request.getAttribute("http.message.converter");
        if (converterObject != null && converterObject instanceof MessageConverter) {
            messageConverter = (MessageConverter) converterObject;
        } else {
        	// A null converter leads straight to BodyMissingException below, even when a body was
        	// sent.
        	messageConverter = null;
        }

        final MultipartRequest withFileRequest;
        if (request instanceof MultipartRequest) {
            withFileRequest = (MultipartRequest)request;
        }

        final RequestBody requestBody;
        // Methods that do not allow a body, such as GET, leave requestBody null and are rejected
        // below.
        if (method.allowBody()) {
            requestBody = request.getBody();
        } else {
        	requestBody = null;
        }

        getPathVariable(path);

		final com.db.modules.relax.entity.Module module;
		if (messageConverter != null && requestBody != null) {
			// The anonymous TypeWrapper subclass keeps the Module type available for the
			// converter.
			Type type = new TypeWrapper<com.db.modules.relax.entity.Module>() {}.getType();
			// The stream and the content type the client sent are both handed to the converter; a
			// null result from it counts as a missing body.
			module = messageConverter.convert(requestBody.stream(), requestBody.contentType(), type);
		} else {
			module = null;
		}
		// This is reached in three cases: no converter, a method that allows no body, or a
		// converter that returned null.
		if (module == null) throw new BodyMissingException();

    	final Result<Object> result = ((com.brirevo.relax.controller.ModuleController) mHost).update(module);
    	// true makes the view REST output, so the update Result is serialized as the body.
    	return new ObjectView(true, result);
    }
}
