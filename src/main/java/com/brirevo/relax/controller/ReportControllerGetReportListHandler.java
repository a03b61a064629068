/*
 * Handles the report list route registered by ReportControllerAdapter, which takes no parameters.
 * It reads the usual request context, casts the host to ReportController, and returns
 * getReportList's Result as the response object.
 */
package com.brirevo.relax.controller;

import android.content.Context;

import com.common.base.api.Result;
import com.brirevo.web.entity.Report;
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

public final class ReportControllerGetReportListHandler extends MappingHandler {

    /**
     * The ReportController passed in by the adapter, kept as Object, so it must be cast before
     * use.
     */
    private Object mHost;

    /**
     * Hands host, mapping, addition and cross-origin settings to MappingHandler and also keeps the
     * host for onHandle.
     */
    public ReportControllerGetReportListHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition,crossOrigin );
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object converterAttribute = request.getAttribute("http.message.converter");
        MessageConverter messageConverter = null;
        if (converterAttribute instanceof MessageConverter) {
            messageConverter = (MessageConverter) converterAttribute;
        }
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest) {
           multipartRequest = (MultipartRequest) request;
        }
        RequestBody requestBody = null;
        // Only methods that allow a body read one, and the adapter registers this route for GET
        // only.
        if (method.allowBody()) {
            requestBody = request.getBody();
        }

        Map<String, String> pathVariable = getPathVariable(path);


        // All narrowing by user and the dropping of the first record happen inside getReportList;
        // this handler adds nothing to the request.
        ReportController reportController = (ReportController) mHost;

        com.common.base.api.Result<List<Report>> result = reportController.getReportList();
        return new ObjectView(true,result);
    }

}
