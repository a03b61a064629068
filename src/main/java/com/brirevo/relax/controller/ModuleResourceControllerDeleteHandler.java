/*
 * Maps a delete request onto the host controller's delete method and takes the ids query parameter
 * as a raw string. No message converter is applied, so the text reaches the controller unchanged
 * and any splitting or parsing of ids happens there. A missing or empty ids parameter stops the
 * request with ParamMissingException. The controller's Result is returned in an ObjectView flagged
 * as a REST body.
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

public final class ModuleResourceControllerDeleteHandler extends MappingHandler {
    /**
     * Controller receiving the delete call; it is cast to ModuleResourceController each time.
     */
    private Object mHost;

    public ModuleResourceControllerDeleteHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        String paramIds = null;
        // Get the param on the parameter.
        String idsStr = request.getParameter("ids");
        // Null and "" both count as missing, so an empty ids value never reaches delete.
        if (TextUtils.isEmpty(idsStr)) {
            throw new ParamMissingException("ids");
        }
        // idsStr is non-null here, so String.valueOf returns the same text; for example "7" is
        // passed on as "7". Any Throwable raised in this block would be reported as
        // ParamValidateException.
        try {
            paramIds = String.valueOf(idsStr);
        } catch (Throwable e) {
            throw new ParamValidateException(e);
        }

        // The whole ids string goes to the controller in one call; this handler does not split it.
        Result<Object> result = ((ModuleResourceController) mHost).delete(paramIds);
        return new ObjectView(true, result);
    }
}
