/*
 * Answers a request for all modules. It takes no parameters and returns whatever the host's list()
 * produces, wrapped for serialization as the response body.
 */
package com.brirevo.relax.controller;

import android.content.Context;

import com.common.base.api.Result;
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

public final class ModuleControllerListHandler extends MappingHandler {
    /**
     * Controller instance given at construction; each request casts it to ModuleController.
     */
    private Object mHost;

    public ModuleControllerListHandler(Object host, Mapping mMapping, Addition mAddition, CrossOrigin mCrossOrigin) {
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
        // instanceof already rejects null, so an absent converter attribute and one of another
        // type are treated alike.
        if (converterObject != null && converterObject instanceof MessageConverter) {
            messageConverter = (MessageConverter) converterObject;
        }

        final MultipartRequest withFileRequest;
        if (request instanceof MultipartRequest) {
            withFileRequest = (MultipartRequest)request;
        }

        final RequestBody requestBody;
        // getBody is only called for methods whose allowBody is true.
        if (method.allowBody()) {
            requestBody = request.getBody();
        }

        getPathVariable(path);

    	// No request input reaches list(), so every call on this route asks the host the same
    	// question; only the host's data decides the answer.
    	final Result<List<com.db.modules.relax.entity.Module>> result = ((com.brirevo.relax.controller.ModuleController) mHost).list();
    	// true makes ObjectView treat the Result as a REST body for the message converter, not as
    	// a view name.
    	return new ObjectView(true, result);
    }
}
