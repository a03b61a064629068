package com.brirevo.relax.controller;

import android.content.Context;
import android.text.TextUtils;

import com.common.base.api.Result;
import com.common.base.page.IPage;
import com.common.base.page.Query;
import com.db.modules.relax.entity.Usage;
import com.db.modules.relax.vo.UsageVO;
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
import java.util.Map;

/**
 * Handles GET /relax/usage/page. It parses an optional "usage" filter and a required "query"
 * parameter for UsageController.page.
 */
public final class UsageControllerPageHandler extends MappingHandler {

    private Object mHost;

    public UsageControllerPageHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String requestPath = request.getPath();
        HttpMethod httpMethod = request.getMethod();
        // Object container
        Object temp;
        // Custom MessageConverter.
        temp = request.getAttribute("http.message.converter");
        MessageConverter messageConverter = null;
        if (temp != null && temp instanceof MessageConverter)
            messageConverter = (MessageConverter) temp;

        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest)
            multipartRequest = (MultipartRequest) request;

        // Request Body
        RequestBody requestBody = null;
        if (httpMethod.allowBody()) {
            requestBody = request.getBody();
        }


        // PathVariable.
        Map<String, String> pathVars = getPathVariable(requestPath);

        // Parameter, single simple type object.
        String usageStr = request.getParameter("usage");
        // A missing filter is normalised to an empty string, which skips conversion and leaves
        // usage null, not an error.
        if (TextUtils.isEmpty(usageStr))
            usageStr = "";
        Usage usage = null;
        // The parameter is converted from its default-charset bytes as TEXT_PLAIN, through the
        // same converter used for bodies.
        if (messageConverter != null && !TextUtils.isEmpty(usageStr))
            usage = messageConverter.convert(new ByteArrayInputStream(usageStr.getBytes()), MediaType.TEXT_PLAIN, new TypeWrapper<Usage>() {
            }.getType());
        // Parameter, single simple type object.
        String queryStr = request.getParameter("query");
        // Unlike "usage", an empty or absent "query" stops the request with ParamMissingException.
        if (TextUtils.isEmpty(queryStr))
            throw new ParamMissingException("query");
        Query query = null;
        // When no converter attribute is present, query stays null even though the parameter was
        // supplied, so page must cope with null.
        if (messageConverter != null && !TextUtils.isEmpty(queryStr))
            query = messageConverter.convert(new ByteArrayInputStream(queryStr.getBytes()), MediaType.TEXT_PLAIN, new TypeWrapper<Query>() {
            }.getType());

        // The page is called with whatever was parsed; a null usage means no filter.
        Result<IPage<UsageVO>> result = ((UsageController) mHost).page(usage, query);
        return new ObjectView(true, result);

    }
}
