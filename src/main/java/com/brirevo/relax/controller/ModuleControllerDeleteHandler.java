/*
 * Handles the POST delete route. It requires a non-empty ids request parameter and passes it
 * unchanged to ModuleController.delete, returning the Result in an ObjectView. Nothing in the
 * request body is read for the ids; they come only from request parameters.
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
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

/**
 * Handler request.
 *
 */
public final class ModuleControllerDeleteHandler extends MappingHandler {

    /**
     * The host is kept as Object and cast back to ModuleController when the request is handled.
     */
    private Object mHost;

    public ModuleControllerDeleteHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        if (converterObject != null && converterObject instanceof MessageConverter) {
            messageConverter = (MessageConverter) converterObject;
        }

        if (request instanceof MultipartRequest) {
            MultipartRequest multipartRequest = (MultipartRequest) request;
        }

        if (method.allowBody()) {
            request.getBody();
        }

        // Try to get the parameters from the path or url match.
        getPathVariable(path);

        java.lang.String ids = null;
        String idsValue = request.getParameter("ids");
        // TextUtils.isEmpty treats null and "" alike, so an absent parameter and "ids=" both raise
        // ParamMissingException before the controller runs; a value of a single space passes.
        if (TextUtils.isEmpty(idsValue)) throw new ParamMissingException("ids");
        try {
            // String.valueOf on a non-null String returns the same text, so ids reaches the
            // controller exactly as sent.
            ids = String.valueOf(idsValue);
        } catch (Throwable e) {
            throw new ParamValidateException(e);
        }
        // Through the controller this reaches IModuleService.delete, not the deleteLogic used by
        // remove.
        Result<Object> processResult = ((ModuleController) mHost).delete(ids);
        return new ObjectView(true, processResult);
    }
}
