/*
 * Handles one AndServer route by calling musicGroup() on the host ResourceController and returning
 * its Result, a Map from String keys to Lists of ResourceDic. Every call performs the same request
 * setup, but nothing from the request is handed to the controller, so query strings and bodies
 * have no effect on the output.
 */
package com.brirevo.relax.controller;

import android.content.Context;

import com.common.base.api.Result;
import com.db.modules.relax.vo.ResourceDic;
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
import java.util.Map;

public final class ResourceControllerMusicGroupHandler extends MappingHandler {

    /**
     * Host controller from registration, cast to ResourceController on each request; a host of any
     * other type throws ClassCastException there.
     */
    private Object mHost;

    public ResourceControllerMusicGroupHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        // allowBody() gates the read, so methods without a body leave body null.
        if (method.allowBody()) {
            body = request.getBody();
        }

        Map<String, String> pathVariable = getPathVariable(path);
        
        Result<Map<String, List<ResourceDic>>> result = ((ResourceController) mHost).musicGroup();
        // Returned with the REST flag set, so the converter writes the map as the response body.
        return new ObjectView(true, result);
        
    }

}
