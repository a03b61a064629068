/*
 * Serves a paged module search. onHandle uses the request's message converter to decode two
 * parameters as plain text: an optional module filter and a required query. It passes both to the
 * host's page method and returns the page for serialization. The module filter may end up null,
 * and the query must be present as text but can still decode to null.
 */
package com.brirevo.relax.controller;

import android.content.Context;
import android.text.TextUtils;

import com.common.base.api.Result;
import com.common.base.page.IPage;
import com.common.base.page.Query;
import com.db.modules.relax.vo.ModuleVO;
import com.yanzhenjie.andserver.error.ParamMissingException;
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
import com.yanzhenjie.andserver.util.MediaType;
import com.yanzhenjie.andserver.util.TypeWrapper;

import java.io.ByteArrayInputStream;

public final class ModuleControllerPageHandler extends MappingHandler {
    private Object mHost;

    public ModuleControllerPageHandler(Object host, Mapping mMapping, Addition mAddition, CrossOrigin mCrossOrigin) {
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
        	// With no converter attached, messageConverter stays null. Both parameters below then
        	// decode to null instead of failing.
        	messageConverter = null;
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

		final String module_param = request.getParameter("module");
		final String module_param_converted;
		// Null and empty are both normalized to "", so the single emptiness check below covers
		// both cases. An absent module filter then yields null rather than an error.
		if (TextUtils.isEmpty(module_param)) {
			module_param_converted = "";
		} else {
			module_param_converted = module_param;
		}
		final com.db.modules.relax.entity.Module module;
        if (messageConverter != null && !TextUtils.isEmpty(module_param_converted)) {
            // getBytes() uses the platform default charset; the converter reads those bytes back
            // as TEXT_PLAIN.
            byte[] bytes = module_param_converted.getBytes();
            // The anonymous TypeWrapper subclass carries the Module type to the converter. Text
            // the converter cannot parse fails here with whatever the converter throws.
            module = messageConverter.convert(new ByteArrayInputStream(bytes), MediaType.TEXT_PLAIN, new TypeWrapper<com.db.modules.relax.entity.Module>() {}.getType());
        } else {
        	module = null;
        }

		final Query query;
		final String query_param = request.getParameter("query");
		if (TextUtils.isEmpty(query_param)) {
			// Unlike module, a missing or empty query stops the request before any decoding is
			// tried.
			throw new ParamMissingException("query");
		} else {
			if (messageConverter != null && !TextUtils.isEmpty(query_param)) {
				byte[] bytes = query_param.getBytes();
				query = messageConverter.convert(new ByteArrayInputStream(bytes), MediaType.TEXT_PLAIN, new TypeWrapper<Query>() {
				}.getType());
			} else {
				query = null;
			}
		}

    	// module may be null when no filter was given, and query may be null when no converter was
    	// attached; the host receives both as they are.
    	final Result<IPage<ModuleVO>> result =
				((com.brirevo.relax.controller.ModuleController) mHost).page(module, query);
    	// true makes the view REST output, so the page Result is serialized as the body.
    	return new ObjectView(true, result);

    }
}
