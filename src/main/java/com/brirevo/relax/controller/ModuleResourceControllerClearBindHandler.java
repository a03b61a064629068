/*
 * Handles clearing bindings for one module. It reads the required moduleId query parameter,
 * converts its text to a Long with the request's message converter and passes the value to the
 * host controller's clearBind. The argument comes from the query string, not the body: the
 * parameter text is wrapped in a byte stream and given to the converter as plain text. An absent
 * or empty moduleId throws ParamMissingException before any conversion, and clearBind is not
 * called.
 */
package com.brirevo.relax.controller;

import android.content.Context;
import android.text.TextUtils;

import com.common.base.api.Result;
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

public final class ModuleResourceControllerClearBindHandler extends MappingHandler {
    /**
     * Controller that clearBind is invoked on; it is cast to ModuleResourceController per request.
     */
    private Object mHost;

    public ModuleResourceControllerClearBindHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        final MessageConverter messageConverter = messageConverterObject != null && messageConverterObject instanceof MessageConverter ? (MessageConverter) messageConverterObject : null;

        // Add the parameter of client.
        MultipartRequest multiRequest = request instanceof MultipartRequest ? (MultipartRequest) request : null;
        RequestBody requestBody = requestMethod.allowBody() ? request.getBody() : null;


        // Get the param on the path.
        getPathVariable(requestPath);
        // This stays null if the request carries no converter, and in that case clearBind receives
        // null.
        Long paramModuleId = null;
        // Get the param on the parameter.
        String moduleIdStr = request.getParameter("moduleId");
        // TextUtils.isEmpty treats both null and "" as missing, so "?moduleId=" fails the same way
        // as leaving the parameter out.
        if (TextUtils.isEmpty(moduleIdStr)) {
            throw new ParamMissingException("moduleId");
        }
        if (messageConverter != null && !TextUtils.isEmpty(moduleIdStr)) {
            // getBytes() uses the platform default charset; for an id such as "42" the bytes are
            // plain ASCII.
            byte[] bodyBytes = moduleIdStr.getBytes();
                  // The converter is asked to read the text as TEXT_PLAIN into a Long. For text
                  // that is not a number, such as "abc", the outcome depends on the converter: it
                  // either throws out of onHandle or yields null.
                  paramModuleId = messageConverter.convert(new ByteArrayInputStream(bodyBytes),
                              MediaType.TEXT_PLAIN, new TypeWrapper<Long>() {}.getType());
        }

        // The Long, or null when there is no converter, goes straight to the controller without
        // further checks.
        Result<Object> result = ((ModuleResourceController) mHost).clearBind(paramModuleId);
        return new ObjectView(true, result);
    }
}
