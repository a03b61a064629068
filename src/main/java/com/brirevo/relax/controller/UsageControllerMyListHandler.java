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
 * Handles GET /relax/usage/my-list. It takes an optional "usage" filter and a required "query"
 * paging parameter, then calls myList.
 */
public final class UsageControllerMyListHandler extends MappingHandler {

    private Object mHost;

    public UsageControllerMyListHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        // An absent "usage" becomes an empty string, so the check below leaves usage null instead
        // of failing. myList must therefore accept a null usage.
        if (TextUtils.isEmpty(usageStr))
            usageStr = "";
        Usage usage = null;
        // The text is converted as TEXT_PLAIN. getBytes() uses the platform default charset, so
        // how non-ASCII input is decoded depends on that charset.
        if (messageConverter != null && !TextUtils.isEmpty(usageStr))
            usage = messageConverter.convert(new ByteArrayInputStream(usageStr.getBytes()), MediaType.TEXT_PLAIN, new TypeWrapper<Usage>() {
            }.getType());
        // Parameter, single simple type object.
        String queryStr = request.getParameter("query");
        // "query" is required. If it is absent or empty, ParamMissingException is thrown and
        // myList is not called.
        if (TextUtils.isEmpty(queryStr))
            throw new ParamMissingException("query");
        Query query = null;
        // Even when "query" is present, query stays null if no converter attribute is set, so
        // myList can still receive a null query.
        if (messageConverter != null && !TextUtils.isEmpty(queryStr))
            query = messageConverter.convert(new ByteArrayInputStream(queryStr.getBytes()), MediaType.TEXT_PLAIN, new TypeWrapper<Query>() {
            }.getType());

        // A null usage is passed through as is, and only the result wrapper reaches the response.
        Result<IPage<UsageVO>> result = ((UsageController) mHost).myList(usage, query);
        return new ObjectView(true, result);

    }
}
