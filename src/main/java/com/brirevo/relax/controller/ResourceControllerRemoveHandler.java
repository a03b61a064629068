/*
 * Handles one AndServer removal route by reading the required "ids" request parameter and passing
 * its text to ResourceController.remove(). A missing or empty parameter is rejected with
 * ParamMissingException before the controller runs; otherwise the controller's Result is returned
 * as the response body.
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

import java.util.Map;

public final class ResourceControllerRemoveHandler extends MappingHandler {

    /**
     * Host controller; remove() is reached through a cast to ResourceController, so any other host
     * type throws ClassCastException.
     */
    private Object mHost;

    public ResourceControllerRemoveHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
            body = request.getBody();
        }

        Map<String, String> pathVariable = getPathVariable(path);
        
        // Taken from request parameters, not path variables or the body.
        String ids = request.getParameter("ids");
        // Both null and "" count as missing, so an empty ids value never reaches remove().
        if (TextUtils.isEmpty(ids)) throw new ParamMissingException("ids");
        String idsValue = null;
        try {
            // String.valueOf on a String returns the same text, so ids "12" reaches remove() as
            // "12"; any Throwable would be wrapped as ParamValidateException.
            idsValue = String.valueOf(ids);
        } catch (Throwable e) {
            throw new ParamValidateException(e);
        }
        
        // The ids text is passed on unparsed; splitting or validating ids is left to the
        // controller.
        Result<Object> result = ((ResourceController) mHost).remove(idsValue);
        // The true flag makes the Result the REST response body.
        return new ObjectView(true, result);
        
    }

}
