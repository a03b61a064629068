/*
 * Handles a remove request. The required ids parameter is read and handed, as one string, to the
 * host's remove method, and the Result it returns becomes the response body.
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

public final class ModuleControllerRemoveHandler extends MappingHandler {
    /**
     * Host controller given at construction and cast to ModuleController on each request.
     */
    private Object mHost;

    public ModuleControllerRemoveHandler(Object host, Mapping mMapping, Addition mAddition, CrossOrigin mCrossOrigin) {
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
        }

        final MultipartRequest withFileRequest;
        if (request instanceof MultipartRequest) {
            withFileRequest = (MultipartRequest)request;
        }

        final RequestBody requestBody;
        if (method.allowBody()) {
            requestBody = request.getBody();
        }

        getPathVariable(path);

		final String ids;
		final String ids_param = request.getParameter("ids");
		// An absent or empty ids parameter throws ParamMissingException before the host is
		// reached, so remove never gets null or "".
		if (TextUtils.isEmpty(ids_param)) {
			throw new ParamMissingException("ids");
		} else {
			try {
				// Any splitting into separate ids is left to the host: a value such as "3,7"
				// reaches remove exactly as "3,7".
				ids = String.valueOf(ids_param);
			} catch (Throwable error) {
				// Any failure while converting the parameter is reported as a validation error.
				throw new ParamValidateException(error);
			}
		}

    	// The Result from the host is returned as is, whether it reports success or not.
    	final Result<Object> result = ((com.brirevo.relax.controller.ModuleController) mHost).remove(ids);
    	// true makes the view REST output, so the Result is serialized instead of resolved as a
    	// view name.
    	return new ObjectView(true, result);
    }
}
