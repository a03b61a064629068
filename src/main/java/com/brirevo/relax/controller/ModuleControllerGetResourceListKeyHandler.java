/*
 * Serves the request for one module's resource list keys. onHandle reads the required moduleId
 * query parameter and passes it to the host's getResourceListKey. It then wraps the returned
 * Result in a view that the framework writes as the response body.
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

import java.util.List;

public final class ModuleControllerGetResourceListKeyHandler extends MappingHandler {
    /**
     * The host controller given at construction. It is cast to ModuleController on every request,
     * so a host of any other type fails with ClassCastException when a request arrives.
     */
    private Object mHost;

    public ModuleControllerGetResourceListKeyHandler(Object host, Mapping mMapping, Addition mAddition, CrossOrigin mCrossOrigin) {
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
        // instanceof is false for null, so a missing attribute and an attribute of another type
        // take the same path.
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

		final String moduleId;
		final String moduleId_param = request.getParameter("moduleId");
		// TextUtils.isEmpty is true for both null and "", so "?moduleId=" is rejected exactly like
		// an absent moduleId, before the host is called.
		if (TextUtils.isEmpty(moduleId_param)) {
			throw new ParamMissingException("moduleId");
		} else {
			try {
				// String.valueOf on a String gives back the same text, so the raw parameter is
				// what reaches the host.
				moduleId = String.valueOf(moduleId_param);
			} catch (Throwable error) {
				// Any failure from the conversion is reported as a parameter validation error, not
				// passed on as is.
				throw new ParamValidateException(error);
			}
		}

    	// Whatever Result the host returns, including a failed one, is passed on unchanged.
    	final Result<List<String>> result = ((com.brirevo.relax.controller.ModuleController) mHost).getResourceListKey(moduleId);
    	// true marks the result as REST output, so it is serialized as the body rather than
    	// resolved as a view name.
    	return new ObjectView(true, result);
    }
}
